/*
 * Requests book and task data from BookReposity and publishes each result into its own lazily
 * created LiveData for the UI to observe. Every request passes the fixed "223" and the current
 * UserInfoManager.userId as a string. Some requests also pass an auid or the "zz_shuxin_num" key.
 * Most failures are only printed. getCapitalUpdate sends its error to isErrorCapitalUpdate, and
 * receiveShuxinTask shows its error message as a toast. Results are set through .value, which
 * LiveData accepts only on the main thread.
 */
package com.galmeto.base.comvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.IntimacyModel
import com.galmeto.base.bean.IsFreeModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.book.BookReposity

class BookViewModel(application: Application) : BaseViewModel(application) {


    /**
     * Typed Any, so observers must cast whatever the finish-task request emits.
     */
    val isFinishShuxinTask: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    val isReceiveShuxinTask: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }


    val isReaderManhuaIsFree: MutableLiveData<IsFreeModel> by lazy {
        MutableLiveData<IsFreeModel>()
    }

    val isCapitalUpdate: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    /**
     * Gets the Throwable from a failed getCapitalUpdate, so observers can tell failure apart from
     * success.
     */
    val isErrorCapitalUpdate: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    val isShuxinTask: MutableLiveData<List<IntimacyModel>> by lazy {
        MutableLiveData<List<IntimacyModel>>()
    }

    fun getFinishShuxinTask(auid: String, type: String) {
        getRepo(BookReposity::class.java).getFinishShuxinTask("223", UserInfoManager.userId.toString(), auid, type)
                .subscribe({
                    isFinishShuxinTask.value = it
                }, {
                    it.printStackTrace()
                })
    }


    fun getReaderManhuaIsFree() {
        getRepo(BookReposity::class.java).getReaderManhuaIsFree("223", UserInfoManager.userId.toString(), "zz_shuxin_num")
                .subscribe({
                    // Filled by getReaderManhuaIsFree with the IsFreeModel the repository emits.
                    isReaderManhuaIsFree.value = it
                }, {
                    it.printStackTrace()
                })
    }

    fun getCapitalUpdate() {
        getRepo(BookReposity::class.java).getCapitalUpdate("223", UserInfoManager.userId.toString(), "zz_shuxin_num")
                .subscribe({
                    isCapitalUpdate.value = it
                }, {
                    // Unlike the other requests, this failure reaches observers instead of only
                    // being printed.
                    isErrorCapitalUpdate.value = it
                })
    }

    /*
    **领取亲密度活动
     */
    fun receiveShuxinTask(auid: String) {
        getRepo(BookReposity::class.java).receiveShuxinTask("223", UserInfoManager.userId.toString(), auid)
                .subscribe({
                    isReceiveShuxinTask.value = it
                }, {
                    // The safe call means a failure with a null message shows no toast.
                    it.message?.asToast()
                })
    }

    /*
    **获取亲密度任务列表
     */
    fun getShuxinTask(auid: String) {
        getRepo(BookReposity::class.java).getShuxinTask("223", UserInfoManager.userId.toString(), auid)
                .subscribe({
                    // Each emission replaces the whole list, so observers see the latest task list
                    // rather than one built up over calls.
                    isShuxinTask.value = it
                }, {
                    it.printStackTrace()
                })
    }


}
