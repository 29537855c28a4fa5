/*
 * Wraps the guild endpoints of GuildService in SimpleDataSource observables, unwrapping each
 * response envelope so callers receive only the payload. The member list returns the whole list
 * model, while the search returns only its member entries.
 */
package com.galmeto.base.service.guild

import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Guild role, applications and members.
 */
class GuildReposity : BaseReposity<GuildService>() {

    fun organizeUserType(uid: Int): Observable<OrganizeUserTypeBean> = SimpleDataSource(fetchData = {
        apiService.organizeUserType(uid).filterHttpCode()
    }).asObservable()

    fun applyMember(uid: Int): Observable<ApplyMemberModel> = SimpleDataSource(fetchData = {
        apiService.applyMember(uid).filterHttpCode()
    }).asObservable()

    /**
     * search and page are both Strings passed in that order, so swapping them would still compile.
     */
    fun organizeMemberList(uid: Int, search: String, page: String): Observable<GuildMemberListModel> = SimpleDataSource(fetchData = {
        apiService.organizeMemberList(uid, search, page).filterHttpCode()
    }).asObservable()

    /**
     * Yields a plain list of GuildMemberListModel.MemeberBean, the entry type nested in the member
     * list model.
     */
    fun searchMemberList(uid: Int, search: String, page: String): Observable<List<GuildMemberListModel.MemeberBean>> = SimpleDataSource(fetchData = {
        apiService.searchMemberList(uid, search, page).listFilterHttpCode()
    }).asObservable()
}
