// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems;
    final String msgId;
    long timestamp = System.currentTimeMillis() / 1000;
    String sender;
    TIMConversation conversation;
    boolean read;

    public TIMMessage() {
        this(StandInStore.nextMsgId(), new ArrayList<TIMElem>());
    }

    TIMMessage(String msgId, List<TIMElem> elems) {
        this.msgId = msgId;
        this.elems = elems;
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) { return elems.get(i); }

    public long getElementCount() { return elems.size(); }

    public String getMsgId() { return msgId; }

    /** Seconds. */
    public long timestamp() { return timestamp; }

    /** Null until the message is sent or received. */
    public TIMConversation getConversation() { return conversation; }

    public String getSender() { return sender; }

    /** A message not yet sent counts as the user's own. */
    public boolean isSelf() { return conversation == null || sender.equals(conversation.owner); }
}
