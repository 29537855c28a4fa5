// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in com.tencent.imsdk.StandInStore.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.StandInStore;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conv;

    public TIMConversationExt(TIMConversation conv) { this.conv = conv; }

    /** Up to count messages older than lastMsg (null: the newest), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = StandInStore.messages(conv, count, lastMsg);
        StandInStore.post(() -> cb.onSuccess(page));
    }

    public long getUnreadMessageNum() { return StandInStore.unread(conv); }

    /** Marks read up to lastReadMsg, or the whole conversation when it is null. */
    public void setReadMessage(TIMMessage lastReadMsg, final TIMCallBack cb) {
        StandInStore.markRead(conv, lastReadMsg);
        StandInStore.post(cb::onSuccess);
    }

    public TIMMessageDraft getDraft() { return StandInStore.draft(conv); }

    /** A null draft clears it. */
    public void setDraft(TIMMessageDraft draft) { StandInStore.setDraft(conv, draft); }

    public boolean hasDraft() { return getDraft() != null; }
}
