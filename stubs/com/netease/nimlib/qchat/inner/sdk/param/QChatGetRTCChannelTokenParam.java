// Stands in for the IM SDK's parameter of an RTC token request: the device the token is for.
package com.netease.nimlib.qchat.inner.sdk.param;

public class QChatGetRTCChannelTokenParam {

    private final String deviceId;

    public QChatGetRTCChannelTokenParam(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
