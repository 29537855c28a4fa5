package com.galmeto.base.bean;

/** The latest official notice and the unread count (init_time in seconds). */
public class OfficialMsgBean {
    private String title;
    private long init_time;
    private int unreadCount;

    public String getTitle() {
        return title;
    }

    public long getInit_time() {
        return init_time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
