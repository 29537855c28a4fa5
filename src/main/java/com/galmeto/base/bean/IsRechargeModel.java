package com.galmeto.base.bean;

/** Whether the user has recharged before (Java, read as isRecharge and isRecharge()). */
public class IsRechargeModel {
    private boolean isRecharge;

    public boolean isRecharge() {
        return isRecharge;
    }
}
