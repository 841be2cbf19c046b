// Stands in for the IM SDK's parameter of an RTC channel info request: server and channel.
package com.netease.nimlib.qchat.inner.sdk.param;

public class QChatGetRTCChannelInfoParam {

    private final long serverId;
    private final long channelId;

    public QChatGetRTCChannelInfoParam(long serverId, long channelId) {
        this.serverId = serverId;
        this.channelId = channelId;
    }

    public long getServerId() {
        return serverId;
    }

    public long getChannelId() {
        return channelId;
    }
}
