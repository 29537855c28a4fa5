// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in com.tencent.imsdk.StandInStore.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupName;
    private final String faceUrl;

    public TIMGroupDetailInfo(String groupName, String faceUrl) {
        this.groupName = groupName;
        this.faceUrl = faceUrl;
    }

    public String getGroupName() { return groupName; }

    public String getFaceUrl() { return faceUrl; }
}
