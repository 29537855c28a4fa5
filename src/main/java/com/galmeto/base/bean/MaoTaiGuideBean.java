package com.galmeto.base.bean;

/** Maotai guide state; callers call isMaotaiTune() and isBuy(). */
public class MaoTaiGuideBean {
    private boolean isMaotaiTune;
    private int isBuy;

    public boolean isMaotaiTune() {
        return isMaotaiTune;
    }

    public int isBuy() {
        return isBuy;
    }
}
