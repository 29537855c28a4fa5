// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in com.tencent.imsdk.StandInStore.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.StandInStore;
import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) { this.msg = msg; }

    /** Deletes the message from its conversation; false when it is not stored. */
    public boolean remove() { return StandInStore.removeMessage(msg); }
}
