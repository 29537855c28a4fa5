// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() { return INSTANCE; }

    /** The login user joins the group (made by its first member). */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack cb) {
        String user = StandInStore.loginUser;
        if (user == null) {
            StandInStore.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        StandInStore.joinGroup(user, groupId);
        StandInStore.post(cb::onSuccess);
    }
}
