package com.galmeto.base.bean;

/** Unread moment interactions: the count and the latest one. */
public class UnReadMomentMsg {
    private String num;
    private Info info;

    public String getNum() {
        return num;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String time_desc;
        private String showMsg;

        public String getTime_desc() {
            return time_desc;
        }

        public String getShowMsg() {
            return showMsg;
        }
    }
}
