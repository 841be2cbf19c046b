// Stands in for the IM SDK's QChat system notification: its type, server, channel and attachment.
package com.netease.nimlib.sdk.qchat.model;

import com.netease.nimlib.sdk.qchat.enums.QChatSystemNotificationType;

public class QChatSystemNotification {

    private final QChatSystemNotificationType type;
    private final long serverId;
    private final long channelId;
    private final Object attachment;

    public QChatSystemNotification(QChatSystemNotificationType type, long serverId, long channelId, Object attachment) {
        this.type = type;
        this.serverId = serverId;
        this.channelId = channelId;
        this.attachment = attachment;
    }

    public QChatSystemNotificationType getType() {
        return type;
    }

    public long getServerId() {
        return serverId;
    }

    public long getChannelId() {
        return channelId;
    }

    public Object getAttachment() {
        return attachment;
    }
}
