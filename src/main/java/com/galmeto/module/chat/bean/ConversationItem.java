/*
 * A mutable holder for one list row. Peer, draft, last-message text, time, name and face URL are
 * set from outside. The conversation type and unread count are read live from the wrapped
 * TIMConversation on each call, and read marking goes through it too.
 */
package com.galmeto.module.chat.bean;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/** A row of the conversation list; type and unread count come from its IM conversation. */
public class ConversationItem {
    /**
     * ConversationViewModel sets 1 when the peer is in the server's top list, otherwise 0.
     */
    private int topType;
    private String peer = "";
    /**
     * May be null; the methods that use it then fall back to the Invalid type, zero unread, or no
     * action.
     */
    private TIMConversation timConversation;
    private boolean hasDraft;
    private String draftStr = "";
    private String message = "";
    private long time;
    private String userName;
    private String faceUrl;

    public int getTopType() { return topType; }

    public void setTopType(int topType) { this.topType = topType; }

    public String getPeer() { return peer; }

    public void setPeer(String peer) { this.peer = peer; }

    public TIMConversation getTimConversation() { return timConversation; }

    public void setTimConversation(TIMConversation timConversation) { this.timConversation = timConversation; }

    /**
     * Invalid matches neither the C2C filter nor the Group filter, so a row without a conversation
     * is left out of both.
     */
    public TIMConversationType getConvType() {
        return timConversation == null ? TIMConversationType.Invalid : timConversation.getType();
    }

    public boolean getHasDraft() { return hasDraft; }

    public void setHasDraft(boolean hasDraft) { this.hasDraft = hasDraft; }

    public String getDraftStr() { return draftStr; }

    public void setDraftStr(String draftStr) { this.draftStr = draftStr; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    /** Seconds. */
    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }

    public String getUserName() { return userName; }

    public String getFaceUrl() { return faceUrl; }

    public int getUnreadMessageNum() {
        // TIM gives a long count, which is narrowed to int.
        return timConversation == null ? 0 : (int) new TIMConversationExt(timConversation).getUnreadMessageNum();
    }

    public void setReadMessage() {
        if (timConversation == null) return;
        // A null message marks the whole conversation read. Both callbacks ignore the outcome.
        new TIMConversationExt(timConversation).setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
