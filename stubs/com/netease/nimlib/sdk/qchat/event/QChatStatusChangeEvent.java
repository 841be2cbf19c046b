// Stands in for the IM SDK's QChat status change event.
package com.netease.nimlib.sdk.qchat.event;

import com.netease.nimlib.sdk.StatusCode;

public class QChatStatusChangeEvent {

    private final StatusCode status;

    public QChatStatusChangeEvent(StatusCode status) {
        this.status = status;
    }

    public StatusCode getStatus() {
        return status;
    }
}
