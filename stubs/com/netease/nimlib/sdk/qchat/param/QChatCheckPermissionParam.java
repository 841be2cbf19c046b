// Stands in for the IM SDK's QChat permission check parameter: server, channel and resource.
package com.netease.nimlib.sdk.qchat.param;

import com.netease.nimlib.sdk.qchat.enums.QChatRoleResource;

public class QChatCheckPermissionParam {

    private final long serverId;
    private final long channelId;
    private final QChatRoleResource resource;

    public QChatCheckPermissionParam(long serverId, long channelId, QChatRoleResource resource) {
        this.serverId = serverId;
        this.channelId = channelId;
        this.resource = resource;
    }

    public long getServerId() {
        return serverId;
    }

    public long getChannelId() {
        return channelId;
    }

    public QChatRoleResource getResource() {
        return resource;
    }
}
