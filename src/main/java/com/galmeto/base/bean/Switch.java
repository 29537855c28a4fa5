package com.galmeto.base.bean;

/** A server on/off flag (Java, because callers read both isSwitchs and isSwitchs()). */
public class Switch {
    private boolean isSwitchs;

    public boolean isSwitchs() {
        return isSwitchs;
    }
}
