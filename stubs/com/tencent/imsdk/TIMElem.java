// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
