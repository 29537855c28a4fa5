/*
 * Each call sends the logged-in user's id to RoomReposity. The mail list arrives through
 * inBoxList. Claim and delete results go to the given LifeCircleCallBack, and any failure shows as
 * a toast of the error message.
 */
package com.galmeto.live.room.mailbox

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.utils.LifeCircleCallBack
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.toast.ToastUtil

/** The mailbox on the server: pages of mail, claim, delete one, delete all claimed. */
class MailBoxViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the page just received, or null after a failed load; each load replaces the value and
     * never appends to it.
     */
    private val inBoxList = MutableLiveData<List<MailBoxItemBean>?>()

    fun inBoxListData(): LiveData<List<MailBoxItemBean>?> = inBoxList

    /** A failed load posts null, so the list still ends its refresh. */
    fun loadInBoxList(page: Int) {
        getRepo(RoomReposity::class.java).mailList(UserInfoManager.getUserId(), page)
                .subscribe({ inBoxList.value = it }, { inBoxList.value = null })
    }

    fun receiveMail(id: Int, cb: LifeCircleCallBack<Unit>) {
        getRepo(RoomReposity::class.java).receiveMail(UserInfoManager.getUserId(), id)
                .subscribe({ cb.call(Unit) }, { toast(it) })
    }

    /**
     * type goes to the server as given.
     */
    fun deleteMail(id: Int, type: Int, cb: LifeCircleCallBack<Unit>) {
        getRepo(RoomReposity::class.java).deleteMail(UserInfoManager.getUserId(), id, type)
                .subscribe({ cb.call(Unit) }, { toast(it) })
    }

    fun deleteAllMail(type: Int, cb: LifeCircleCallBack<Unit>) {
        getRepo(RoomReposity::class.java).deleteAllMail(UserInfoManager.getUserId(), type)
                .subscribe({ cb.call(Unit) }, { toast(it) })
    }

    /**
     * Shows the throwable's message; on a failure the success callback is not called.
     */
    private fun toast(e: Throwable) = ToastUtil.show(getApplication(), e.message)
}
