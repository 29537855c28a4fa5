package com.galmeto.base.bean

/** The user's guild role and the guild's group id. */
class OrganizeUserTypeBean(val organize_user_type: Int = 0, val group_id: String = "")
