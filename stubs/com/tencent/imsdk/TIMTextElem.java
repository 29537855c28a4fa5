// Stand-in for the Tencent IM SDK 4.x (cloud not available): state lives in StandInStore.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    @Override
    public TIMElemType getType() { return TIMElemType.Text; }
}
