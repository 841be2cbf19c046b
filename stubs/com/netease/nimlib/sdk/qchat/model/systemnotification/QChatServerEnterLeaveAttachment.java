// Stands in for the IM SDK's attachment of the QChat system notification that a member entered or left a server.
package com.netease.nimlib.sdk.qchat.model.systemnotification;

import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;

public class QChatServerEnterLeaveAttachment {

    private final QChatInOutType inOutType;

    public QChatServerEnterLeaveAttachment(QChatInOutType inOutType) {
        this.inOutType = inOutType;
    }

    public QChatInOutType getInOutType() {
        return inOutType;
    }
}
