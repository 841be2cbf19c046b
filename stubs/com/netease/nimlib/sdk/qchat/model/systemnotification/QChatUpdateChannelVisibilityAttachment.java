// Stands in for the IM SDK's attachment of the QChat system notification that a channel became visible or hidden to the member.
package com.netease.nimlib.sdk.qchat.model.systemnotification;

import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;

public class QChatUpdateChannelVisibilityAttachment {

    private final QChatInOutType inOutType;

    public QChatUpdateChannelVisibilityAttachment(QChatInOutType inOutType) {
        this.inOutType = inOutType;
    }

    public QChatInOutType getInOutType() {
        return inOutType;
    }
}
