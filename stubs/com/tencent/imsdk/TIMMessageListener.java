// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Messages that reached the logged-in user from someone else, on the main thread. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
