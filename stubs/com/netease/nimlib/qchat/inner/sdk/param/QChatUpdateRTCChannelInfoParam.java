// Stands in for the IM SDK's parameter of an RTC channel info update: server, channel, new info.
package com.netease.nimlib.qchat.inner.sdk.param;

import com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo;

public class QChatUpdateRTCChannelInfoParam {

    private final long serverId;
    private final long channelId;
    private final QChatRTCChannelInfo rtcChannelInfo;

    public QChatUpdateRTCChannelInfoParam(long serverId, long channelId, QChatRTCChannelInfo rtcChannelInfo) {
        this.serverId = serverId;
        this.channelId = channelId;
        this.rtcChannelInfo = rtcChannelInfo;
    }

    public long getServerId() {
        return serverId;
    }

    public long getChannelId() {
        return channelId;
    }

    public QChatRTCChannelInfo getRtcChannelInfo() {
        return rtcChannelInfo;
    }

    @Override
    public String toString() {
        return "QChatUpdateRTCChannelInfoParam{serverId=" + serverId + ", channelId=" + channelId + ", rtcChannelInfo=" + rtcChannelInfo + "}";
    }
}
