// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
