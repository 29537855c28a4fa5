package com.galmeto.base.env;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.base.R;
import com.galmeto.base.bean.HostConfig;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.UserStatusMonitor;
import com.galmeto.im.IMManager;
import com.pince.ut.SpUtil;

/** Hosts, keys and process-wide switches; the login session goes in and out here. */
public class EnvironmentConfig {

    public static String HOST_URL = "";
    public static String HOST_CONFIG = "";
    /** Static file host (images, IM avatars); the API host here. */
    public static String STATIC = "";

    public static final String IMSDK_BIGGROUDID = "big_group_all";
    public static final String ZHICHI_APP_KEY = "";
    public static final String ZHICHI_GROUP_ID = "";
    public static final String TX_LICENCE = "";
    public static final String TX_KEY = "";

    public static boolean isFirstOpen = true;
    public static boolean isOpenGoldAutumn = false;
    public static boolean IS_BEAUTY_INIT = false;
    public static boolean isUseGiftShell = false;
    /** Set by updateCahceConfig when the server's privacy text is newer than the accepted one. */
    public static boolean privacyDialogShow = false;
    public static String privacysc_update_time = "0";
    public static GoldenAutumnBean sGoldenAutumnBean = new GoldenAutumnBean();
    public static HostConfig sHostConfig;

    public static class GoldenAutumnBean {
        public String href;
    }

    /** System property app.host if set, else R.string.host_url. */
    public static void initHost(Context context) {
        String host = System.getProperty("app.host");
        if (TextUtils.isEmpty(host)) {
            host = context.getString(R.string.host_url);
        }
        HOST_URL = host;
        HOST_CONFIG = host + "/hostconfig";
        STATIC = host;
    }

    public static void updateCahceConfig(HostConfig config) {
        sHostConfig = config;
        String time = config.getPrivacysc_update_time();
        if (!TextUtils.isEmpty(time)) {
            String accepted = SpUtil.getSp(SPConstant.Protocol.spName).getString(SPConstant.Protocol.KEY_PROTOCAL, "0");
            privacyDialogShow = !time.equals(accepted);
            privacysc_update_time = time;
        }
    }

    public static void onLogin(LoginModel loginModel) {
        UserInfoManager.INSTANCE.updateLoginModel(loginModel);
        UserStatusMonitor.INSTANCE.onLogin(loginModel);
    }

    /** @param type why the session ends (1: the user or the app logs out) */
    public static void onLogout(int type) {
        UserInfoManager.INSTANCE.clear();
        IMManager.logout();
        UserStatusMonitor.INSTANCE.onLoginOut();
    }
}
