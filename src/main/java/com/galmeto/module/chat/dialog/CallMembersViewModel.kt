/*
 * Fetches guild members for the logged-in user through GuildReposity and publishes them to
 * LiveData for a view to observe. The full list and search results use separate LiveData, so a
 * search never replaces the loaded list. If either request fails, it only prints the stack trace
 * and leaves its LiveData at its last value.
 */
package com.galmeto.module.chat.dialog

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity

class CallMembersViewModel(application: Application) : BaseViewModel(application) {

    val membersListLiveData by lazy { MutableLiveData<GuildMemberListModel>() }
    val searchListLiveData by lazy { MutableLiveData<List<GuildMemberListModel.MemeberBean>>() }

    fun loadMemberList() {
        getRepo(GuildReposity::class.java)
                .organizeMemberList(UserInfoManager.getUserId(), "", "0")
                .subscribe(::onMemberListLoaded, ::onMemberListError)
    }

    private fun onMemberListLoaded(model: GuildMemberListModel) {
        membersListLiveData.value = model
    }

    private fun onMemberListError(e: Throwable) {
        e.printStackTrace()
    }


    /**
     * searchId goes to the repository as given, and an empty result list is still posted.
     */
    fun searchMembers(searchId: String) {
        getRepo(GuildReposity::class.java)
                .searchMemberList(UserInfoManager.getUserId(), searchId, "0")
                .subscribe(::onSearchResult, ::onSearchError)
    }

    private fun onSearchResult(list : List<GuildMemberListModel.MemeberBean>) {
        searchListLiveData.value = list
    }

    private fun onSearchError(e: Throwable) {
        e.printStackTrace()
    }
}
