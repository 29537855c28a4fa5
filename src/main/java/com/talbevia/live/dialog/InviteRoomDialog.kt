/*
 * Offers to take the user into the inviting anchor's room. The go button reads the inviter's id
 * from the stored login model and asks EnterRoomVm to enter that room. When the view model's entry
 * LiveData answers, the dialog routes to the viewer live room with the answered models and closes
 * itself.
 */
package com.talbevia.live.dialog

import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.pince.prouter.PRouter
import com.talbevia.live.R

/** The inviting anchor's room (LoginModel.jyInviteInfo.auid): "go" asks the server to enter it and opens it. */
class InviteRoomDialog : BaseDialogFragment() {

    /**
     * Scoped to this dialog, so the view model and its LiveData live only as long as the dialog
     * does.
     */
    private val enterRoomVm by lazy { ViewModelProviders.of(this).get(EnterRoomVm::class.java) }

    override fun getViewLayoutId(): Int = R.layout.dialog_invite_room

    override fun createViewModelAndObserveLiveData() {
        enterRoomVm.entenModelLiveData.observe(viewLifecycleOwner, Observer {
            // A null emission is skipped, and the dialog stays open.
            it ?: return@Observer
            PRouter.navigate(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", it.liveModel)
                    .withSerializable("entenModel", it.entenModel)
                    .withSerializable("ROOM_LIST", ArrayList<String>()))
            dismiss()
        })
    }

    override fun init() {
        view?.findViewById<Button>(R.id.btnInviteGo)?.setOnClickListener {
            // If there is no login model, no invite info or no id, the tap does nothing.
            UserInfoManager.getLoginModel()?.jyInviteInfo?.auid?.let { enterRoomVm.startEnterRoom(it.toInt()) }
        }
        view?.findViewById<Button>(R.id.btnInviteClose)?.setOnClickListener { dismiss() }
    }
}
