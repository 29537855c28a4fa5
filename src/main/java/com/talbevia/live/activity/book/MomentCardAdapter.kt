/*
 * Binds moment cards for a list. Each row fills paired name, text, age, sign and price labels,
 * then shows either a video area or a cover image depending on the moment's mine_type. A video row
 * wires a small controller to the row's player, loads the video path and starts it, and records
 * that player in a shared field. The pauseVideo and togglePlayback methods act on that last
 * recorded player, while the tap handler and the detach hook act on the player of a specific row.
 */
package com.talbevia.live.activity.book

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talbevia.live.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hapi.player.video.LifecycleVideoView
import com.pince.widget.RoundImageView
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.videolsit.SmallVideoCtroller
import kotlin.random.Random

class MomentCardAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_moment_card, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: MomentModel) {
        bindMoment(helper, item)
    }

    /**
     * Player of the most recently bound video row; each video bind overwrites it, so it tracks the
     * last bound video row, which is not necessarily a visible one.
     */
    private var videoView: LifecycleVideoView? = null

    fun getVideoView():LifecycleVideoView? {
        return videoView
    }

    fun setVideoView(videoView: LifecycleVideoView?) {
        this.videoView = videoView
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Every detached row pauses its own player, image rows included, so the item layout must
        // contain mVideoPlayer for getView to find it.
        holder.getView<LifecycleVideoView>(R.id.mVideoPlayer).pause()
    }
    protected fun bindMoment(helper: BaseViewHolder?, item: MomentModel) {
        // A null holder skips binding entirely.
        if (null != helper) {
            helper.itemView.findViewById<TextView>(R.id.tvNickName1).setText(item.nickname)
            helper.itemView.findViewById<TextView>(R.id.tvNickName).setText(item.nickname)
            helper.itemView.findViewById<TextView>(R.id.tvSign1).setText(item.content)
            helper.itemView.findViewById<TextView>(R.id.tvSign).setText(item.content)
            // The upper bound of nextInt is exclusive, so the age is one of 22 to 26, and a new
            // value is drawn on every bind.
            var age = Random.nextInt(22,27)
            helper.itemView.findViewById<TextView>(R.id.tvOld).setText(age.toString())
            helper.itemView.findViewById<TextView>(R.id.tvOld1).setText(age.toString())
            // Draws a value from 1 to 5, and each value has a branch below, so the sign label is
            // never left empty.
            var star = Random.nextInt(1,6)
            var starSign = ""
            when(star){
                1 ->{
                    starSign = "金牛座"
                }
                2 ->{
                    starSign = "白羊座"
                }
                3 ->{
                    starSign = "处女座"
                }
                4 ->{
                    starSign = "天蝎座"
                }
                5 ->{
                    starSign = "天秤座"
                }
            }
            helper.itemView.findViewById<TextView>(R.id.tvStar).setText(starSign)
            helper.itemView.findViewById<TextView>(R.id.tvStar1).setText(starSign)
            // With isFreeNumber at 3, both labels show the remaining-count text with 3; at 0 or
            // below, they show the fixed coin price instead.
            if(ConstantCacha.isFreeNumber > 0){
                helper.itemView.findViewById<TextView>(R.id.tvNumber).setText("剩余${ConstantCacha.isFreeNumber}次")
                helper.itemView.findViewById<TextView>(R.id.tvNumber1).setText("剩余${ConstantCacha.isFreeNumber}次")
            }else{
                helper.itemView.findViewById<TextView>(R.id.tvNumber).setText("1000金币")
                helper.itemView.findViewById<TextView>(R.id.tvNumber1).setText("1000金币")

            }
            // mine_type is compared with the string "2" to pick the video layout; any other value,
            // null included, takes the image branch.
            if(item.mine_type == "2"){
                if(item.isOn_live){
                    helper.itemView.findViewById<ImageView>(R.id.ivLiving).visibility = View.VISIBLE
                }else{
                    helper.itemView.findViewById<ImageView>(R.id.ivLiving).visibility = View.GONE
                }
                helper.itemView.findViewById<ConstraintLayout>(R.id.rlImg).visibility = View.GONE
                helper.itemView.findViewById<ConstraintLayout>(R.id.conVideo).visibility = View.VISIBLE
                // The controller is detached before it is attached again below, because recycled
                // holders may still be bound from an earlier item.
                helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).detach()
                helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).run {
                    helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).addPlayerStatusListener(helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController), false)
                }
                videoView = helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)
                helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).setOnClickListener {
                    toggleVideo(helper, it)
                }

                helper.itemView?.findViewById<SmallVideoCtroller>(R.id.smallVideoController)?.run {
                    helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer).run {
                        addPlayerStatusListener(helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController), true)
                        helper.itemView?.findViewById<SmallVideoCtroller>(R.id.smallVideoController)?.attach(helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer))
                        // An empty path gives the player no new URI and does not start playback.
                        item.video_path.let {
                            if (it.isNotEmpty()) {
                                setVideoUri(Uri.parse(item.video_path), null, false)
                                helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoController).centerStart()
                            }
                        }
                    }
                }
            }else{
                if(item.isOn_live){
                    helper.itemView.findViewById<ImageView>(R.id.ivLiving1).visibility = View.VISIBLE
                }else{
                    helper.itemView.findViewById<ImageView>(R.id.ivLiving1).visibility = View.GONE
                }
                helper.itemView.findViewById<ConstraintLayout>(R.id.rlImg).visibility = View.VISIBLE
                helper.itemView.findViewById<ConstraintLayout>(R.id.conVideo).visibility = View.GONE
                // Only the first picture is loaded, and an empty list starts no load; the same
                // drawable serves as both placeholder and error image.
                if (item.pic_path.size > 0) {
                    Glide.with(mContext)
                        .load(item.pic_path.get(0))
                        .error(R.drawable.moments_loading_img_picture_ver)
                        .placeholder(R.drawable.moments_loading_img_picture_ver)
                        .into(helper.itemView.findViewById<RoundImageView>(R.id.rvCover))
                }
            }
            // Both like icons are hidden on every bind.
            helper.itemView.findViewById<ImageView>(R.id.ivUnLike).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.ivLike).visibility = View.GONE
            // Taps on these ids reach the adapter's item-child click listener, so the host handles
            // explanation, report and live taps by position.
            helper.addOnClickListener(R.id.ivExplanation)
            helper.addOnClickListener(R.id.ivExplanation1)
            helper.addOnClickListener(R.id.ivReport)
            helper.addOnClickListener(R.id.ivReport1)
            helper.addOnClickListener(R.id.ivLiving)
            helper.addOnClickListener(R.id.ivLiving1)
        }
    }

    /**
     * Does nothing when the player is neither playing nor paused, such as before playback has
     * started.
     */
    private fun toggleVideo(helper: BaseViewHolder, view: View) {
        val video = helper.itemView.findViewById<LifecycleVideoView>(R.id.mVideoPlayer)
        if (video.isPlaying()) {
            video.pause()
        } else if (video.isPaused()) {
            video.resume()
        }
    }

    /**
     * Acts on the player stored by the last video bind, and does nothing when no video row has
     * been bound yet.
     */
    fun pauseVideo() {
        videoView?.pause()
    }

    /**
     * Same toggle as the row tap, but applied to the stored player, and a no-op when none is
     * stored.
     */
    fun togglePlayback() {
        videoView?.let { video ->
            if (video.isPlaying()) {
                video.pause()
            } else if (video.isPaused()) {
                video.resume()
            }
        }
    }
}
