// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in com.tencent.imsdk.StandInStore.
package com.tencent.imsdk.ext.message;

public class TIMMessageDraft {
    private byte[] userDefinedData;

    public byte[] getUserDefinedData() { return userDefinedData; }

    public void setUserDefinedData(byte[] userDefinedData) { this.userDefinedData = userDefinedData; }
}
