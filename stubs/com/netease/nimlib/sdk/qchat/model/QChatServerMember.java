// Stands in for the IM SDK's QChat server member.
package com.netease.nimlib.sdk.qchat.model;

public class QChatServerMember {

    private final String accid;

    public QChatServerMember(String accid) {
        this.accid = accid;
    }

    public String getAccid() {
        return accid;
    }
}
