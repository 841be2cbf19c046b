/*
 * An immutable pair of server id and channel id that names the RTC room whose information is
 * requested. Both values are set once in the constructor and are only read afterwards.
 */
package com.netease.nimlib.sdk.qcmedia.param;

/**
 * 获取RTC房间信息的参数：服务器 id 和频道 id
 */
public class QChatMediaGetRTCChannelInfoParam {

    private final long serverId;
    private final long channelId;

    public QChatMediaGetRTCChannelInfoParam(long serverId, long channelId) {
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
