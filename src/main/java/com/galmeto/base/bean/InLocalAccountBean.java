package com.galmeto.base.bean;

/** An account stored locally as JSON (fastjson needs the bean accessors). */
public class InLocalAccountBean {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
