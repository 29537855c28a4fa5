// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    /** Seconds. */
    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    @Override
    public TIMElemType getType() { return TIMElemType.Sound; }
}
