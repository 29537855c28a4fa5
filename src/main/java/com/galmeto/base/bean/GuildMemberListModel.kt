package com.galmeto.base.bean

/** A page of guild members. */
class GuildMemberListModel {
    class MemeberBean
}
