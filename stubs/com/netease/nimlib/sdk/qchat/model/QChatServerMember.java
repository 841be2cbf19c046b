// Stands in for the IM SDK's QChat server member.
package com.netease.nimlib.sdk.qchat.model;

public class QChatServerMember {

    private final long serverId;
    private final String accid;

    public QChatServerMember(long serverId, String accid) {
        this.serverId = serverId;
        this.accid = accid;
    }

    public long getServerId() {
        return serverId;
    }

    public String getAccid() {
        return accid;
    }
}
