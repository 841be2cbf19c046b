// Stands in for the IM SDK's RTC channel info result.
package com.netease.nimlib.qchat.inner.sdk.result;

import com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo;

public class QChatGetRTCChannelInfoResult {

    private final QChatRTCChannelInfo rtcChannelInfo;

    public QChatGetRTCChannelInfoResult(QChatRTCChannelInfo rtcChannelInfo) {
        this.rtcChannelInfo = rtcChannelInfo;
    }

    public QChatRTCChannelInfo getRtcChannelInfo() {
        return rtcChannelInfo;
    }
}
