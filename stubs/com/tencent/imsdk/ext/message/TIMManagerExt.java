// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in com.tencent.imsdk.StandInStore.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.StandInStore;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() { return INSTANCE; }

    /** The login user's conversations. */
    public List<TIMConversation> getConversationList() { return StandInStore.conversations(); }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return StandInStore.deleteConversation(type, peer);
    }
}
