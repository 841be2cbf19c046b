/*
 * An immutable request to replace a room's RTC information. It holds the server id and channel id
 * that locate the room, and the new QChatMediaRTCChannelInfo to apply.
 */
package com.netease.nimlib.sdk.qcmedia.param;

import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;

/**
 * 更新RTC房间信息的参数：服务器 id、频道 id 和新的房间信息
 */
public class QChatMediaUpdateRTCChannelInfoParam {

    private final long serverId;
    private final long channelId;
    private final QChatMediaRTCChannelInfo rtcChannelInfo;

    public QChatMediaUpdateRTCChannelInfoParam(long serverId, long channelId, QChatMediaRTCChannelInfo rtcChannelInfo) {
        this.serverId = serverId;
        this.channelId = channelId;
        // The info object is kept by reference, so a caller who changes it after construction
        // changes what getRtcChannelInfo returns.
        this.rtcChannelInfo = rtcChannelInfo;
    }

    public long getServerId() {
        return serverId;
    }

    public long getChannelId() {
        return channelId;
    }

    public QChatMediaRTCChannelInfo getRtcChannelInfo() {
        return rtcChannelInfo;
    }
}
