package com.galmeto.base.bean;

/** The latest guild application and the unread count (init_time in seconds). */
public class ApplyMemberModel {
    private String nickname;
    private long init_time;
    private int unreadCount;

    public String getNickname() {
        return nickname;
    }

    public long getInit_time() {
        return init_time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
