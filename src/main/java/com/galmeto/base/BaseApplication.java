package com.galmeto.base;

import android.app.Application;

/** The app's Application base: app id and channel, read as fields and as getters. */
public class BaseApplication extends Application {
    public static String appId = "223";
    public static String chanic = "official";

    public static String getAppId() {
        return appId;
    }

    public static String getChanic() {
        return chanic;
    }
}
