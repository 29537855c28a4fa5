package com.galmeto.base.bean;

/** The logged-in user's profile. Java, because callers also call getAvatar() and
 * getCellphone(). */
public class UserInfo {
    public String uid = "";
    public String nickname;
    public String avatar;
    public String concern = "0";
    public String fans = "0";
    public int level;
    public int is_tourist;
    public boolean isManager;
    public boolean isMember;
    public boolean isGetHonorCoin;
    public Vip vip;
    private String cellphone;

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    public static class Vip {
        public String level;
    }
}
