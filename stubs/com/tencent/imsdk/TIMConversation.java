// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

/** A conversation of the user who was logged in when it was got. */
public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        if (owner == null || !owner.equals(StandInStore.loginUser)) {
            StandInStore.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        StandInStore.send(owner, type, peer, msg);
        StandInStore.post(() -> cb.onSuccess(msg));
    }
}
