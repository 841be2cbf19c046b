// Stands in for the IM SDK's QChat system notification types.
package com.netease.nimlib.sdk.qchat.enums;

public enum QChatSystemNotificationType {
    SERVER_ENTER_LEAVE,
    CHANNEL_VISIBILITY_UPDATE
}
