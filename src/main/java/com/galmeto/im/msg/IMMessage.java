package com.galmeto.im.msg;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

/**
 * A chat message of the app over its TIM message; T is what it shows (text, image, sound, moment).
 */
public abstract class IMMessage<T> {
    private final TIMMessage timMessage;
    private final T content;

    protected IMMessage(TIMMessage timMessage, T content) {
        this.timMessage = timMessage;
        this.content = content;
    }

    protected static TIMMessage newTimMessage(TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public T getContent() {
        return content;
    }

    /** The TIM message is made with the IMMessage, so this hands it out for sending. */
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    public boolean isTheSame(IMMessage<?> other) {
        return other != null && timMessage.getMsgId().equals(other.timMessage.getMsgId());
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    /** Marks the conversation read up to this message; a message not sent yet has none. */
    public void setRead() {
        if (timMessage.getConversation() == null) return;
        new TIMConversationExt(timMessage.getConversation()).setReadMessage(timMessage, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** Deletes the local TIM message. */
    public boolean remove() {
        return new TIMMessageExt(timMessage).remove();
    }

    /** The line shown for it in the conversation list. */
    public abstract String getConvShowContent();
}
