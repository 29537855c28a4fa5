// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

import android.text.TextUtils;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() { return INSTANCE; }

    /** Needs a user id and a non-empty sig; the user becomes the login user. */
    public void login(String identifier, String userSig, final TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            StandInStore.post(() -> cb.onError(6017, "invalid identifier or user sig"));
            return;
        }
        StandInStore.loginUser = identifier;
        StandInStore.post(cb::onSuccess);
    }

    public void logout(final TIMCallBack cb) {
        StandInStore.loginUser = null;
        StandInStore.post(cb::onSuccess);
    }

    /** Null when nobody is logged in. */
    public String getLoginUser() { return StandInStore.loginUser; }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(StandInStore.loginUser, type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) { StandInStore.listeners.add(listener); }

}
