/*
 * Holds the current guild role and group id in memory. updateUserType replaces both at once and
 * then calls every registered Callback with the server bean. Group details come from the IM SDK by
 * id.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.constants.UserType
import com.pince.ut.callback.Callback
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo
import com.tencent.imsdk.ext.group.TIMGroupManagerExt

/** The user's guild role and guild group; listeners hear of role changes. */
object GuildInfoManager {
    /**
     * Until the first update, the role is UserType.Normal and the group id is empty.
     */
    private var userType = UserType.Normal.type
    private val listeners = ArrayList<Callback>()

    /**
     * JvmName renames the property getter, whose JVM name would otherwise clash with the explicit
     * getGroupId().
     */
    @get:JvmName("groupIdProperty")
    var groupId: String = ""
        private set

    fun getUserType(): Int = userType

    fun getGroupId(): String = groupId

    /** Stores the server's answer for the user and tells the listeners. */
    fun updateUserType(bean: OrganizeUserTypeBean) {
        userType = bean.organize_user_type
        groupId = bean.group_id
        // Callbacks run on the caller's thread, in registration order, after both fields are set.
        listeners.forEach { it.onCall(bean) }
    }

    /**
     * Removing first keeps a callback registered at most once; passing add false only unregisters
     * it.
     */
    fun registUserTypeListener(callback: Callback, add: Boolean) {
        listeners.remove(callback)
        if (add) listeners.add(callback)
    }

    fun getGroupDetailInfo(groupId: String, callback: TIMValueCallBack<TIMGroupDetailInfo>) {
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(listOf(groupId), object : TIMValueCallBack<List<TIMGroupDetailInfo>> {
            override fun onError(code: Int, desc: String?) = callback.onError(code, desc)
            // Asks for a one-id list and passes on its first entry, or null when the list comes
            // back empty or null.
            override fun onSuccess(list: List<TIMGroupDetailInfo>?) = callback.onSuccess(list?.firstOrNull())
        })
    }
}
