// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in com.tencent.imsdk.StandInStore.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.StandInStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() { return INSTANCE; }

    /** Error 10010 when a group does not exist; the stand-in's groups are named by their id. */
    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final List<TIMGroupDetailInfo> infos = new ArrayList<>();
        for (String id : groupIds) {
            if (!StandInStore.isGroup(id)) {
                StandInStore.post(() -> cb.onError(10010, "group not found"));
                return;
            }
            infos.add(new TIMGroupDetailInfo(id, null));
        }
        StandInStore.post(() -> cb.onSuccess(infos));
    }

    /** The login user's option for the group. */
    public void modifyReceiveMessageOpt(String groupId, TIMGroupReceiveMessageOpt opt, final TIMCallBack cb) {
        StandInStore.setMuted(groupId, opt == TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        StandInStore.post(cb::onSuccess);
    }

    public TIMGroupReceiveMessageOpt getReceiveMessageOpt(String groupId) {
        return StandInStore.isMuted(groupId) ? TIMGroupReceiveMessageOpt.ReceiveNotNotify : TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }
}
