/*
 * Exposes room lists, room entry, a private message check and mailbox actions as SimpleDataSource
 * observables over RoomService. List endpoints go through listFilterHttpCode and yield plain
 * lists. The rest go through filterHttpCode and yield their payload, which is Any for the mail
 * actions and the private message check.
 */
package com.galmeto.base.service.room

import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.bean.NearAllBean
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Room lists, room entry and the mailbox. enterRoom refuses with code 601 (prohibited),
 * 602 (password needed) or 603 (wrong password).
 */
class RoomReposity : BaseReposity<RoomService>() {

    /**
     * hotList is filtered by an Int type and takes no page, while followList below is paged.
     */
    fun hotList(uid: Int, type: Int): Observable<List<LiveModel>> = SimpleDataSource(fetchData = {
        apiService.hotList(uid, type).listFilterHttpCode()
    }).asObservable()

    fun followList(uid: Int, page: Int): Observable<List<LiveModel>> = SimpleDataSource(fetchData = {
        apiService.followList(uid, page).listFilterHttpCode()
    }).asObservable()

    fun nearby(uid: Int): Observable<NearAllBean> = SimpleDataSource(fetchData = {
        apiService.nearby(uid).filterHttpCode()
    }).asObservable()

    /**
     * auid is a String here but an Int in isPrivateMsgAndLinkMac, so each call needs the type it
     * declares.
     */
    fun enterRoom(uid: Int, auid: String, pwd: String): Observable<EnterRoomModel> = SimpleDataSource(fetchData = {
        apiService.enterRoom(uid, auid, pwd).filterHttpCode()
    }).asObservable()

    fun isPrivateMsgAndLinkMac(uid: Int, auid: Int, type: Int): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.isPrivateMsgAndLinkMac(uid, auid, type).filterHttpCode()
    }).asObservable()

    /**
     * Mail calls live in this repository although their paths start with /mail; the list is paged
     * by an Int page.
     */
    fun mailList(uid: Int, page: Int): Observable<List<MailBoxItemBean>> = SimpleDataSource(fetchData = {
        apiService.mailList(uid, page).listFilterHttpCode()
    }).asObservable()

    fun receiveMail(uid: Int, id: Int): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.receiveMail(uid, id).filterHttpCode()
    }).asObservable()

    fun deleteMail(uid: Int, id: Int, type: Int): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.deleteMail(uid, id, type).filterHttpCode()
    }).asObservable()

    /**
     * Sends the same uid and type as deleteMail but no id.
     */
    fun deleteAllMail(uid: Int, type: Int): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.deleteAllMail(uid, type).filterHttpCode()
    }).asObservable()
}
