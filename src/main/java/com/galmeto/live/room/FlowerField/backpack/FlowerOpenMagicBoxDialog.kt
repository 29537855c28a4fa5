/*
 * Shows a magic box award in a dialog as a Lottie animation with the award's text and icon filled
 * in. newInstance puts the award into the arguments bundle and init reads it back, so the dialog
 * must be created through newInstance for anything to play. The prop text is set on the animation
 * before playback starts, while Glide fetches the icon a second later and swaps it into the
 * running animation. The close text is made visible when playback ends, and tapping it cancels the
 * animation and dismisses the dialog.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

class FlowerOpenMagicBoxDialog : BaseDialogFragment(){

    /**
     * Null until init reads the argument, and stays null if the bundle lacks it, in which case no
     * animation is set up.
     */
    private var magicBoxAward: PackPropBean.MagicBoxAward? = null

    companion object{

        /**
         * The bundle key here must match the one init reads back.
         */
        fun newInstance(magicGift: PackPropBean.MagicBoxAward) = FlowerOpenMagicBoxDialog().apply {
            arguments = Bundle().apply {
                putParcelable("ARG_MAGIC_GIFT",magicGift)
            }
        }

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_flower_open_magicbox
    }

    override fun init() {
        arguments?.let {
            magicBoxAward = it.getParcelable("ARG_MAGIC_GIFT")
            magicBoxAward?.run {
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .addLottieOnCompositionLoadedListener {

                    }
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        // Only at this point is the close text made visible by code.
                        override fun onAnimationEnd(animation: Animator) {
                            requireView().findViewById<TextView>(R.id.tvMagicBoxClick).visibility = View.VISIBLE

                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                    })
                val delegate = TextDelegate(requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift))
                // Puts the award's prop string in place of the text in the layer keyed
                // "gift_text".
                delegate.setText("gift_text", prop)
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).setTextDelegate(delegate)
                // The animation is loaded from the named zip in the app's assets.
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).setAnimation("magic_award.zip")
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).playAnimation()

                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
                    .postDelayed({
                        // Runs 1000 ms after playback starts, unless the dialog has closed by then.
                        // The icon is loaded as a 91 by 91 bitmap into the "image_0" slot.
                        view?.let { replaceImg("image_0", icon, it.findViewById(R.id.lav_magic_gift), 91) }
                    },1000)
            }
            (view?.findViewById<View>(R.id.tvMagicBoxClick) as TextView).setOnClickListener {
                requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift).cancelAnimation()
                dismiss()
            }
        }
    }
    /**
     * Glide decodes the url into a bitmap of size by size pixels and hands it to the animation
     * under imageKey. It needs the fragment's context, so requireContext throws if the fragment is
     * no longer attached when this is called.
     */
    private fun replaceImg(imageKey:String, url:String, view:LottieAnimationView, size:Int){
        Glide.with(requireContext())
            .asBitmap()
            .load(url)
            .override(size,size)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // swap the animation's placeholder image for the loaded one
                    view.updateBitmap(imageKey, resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
