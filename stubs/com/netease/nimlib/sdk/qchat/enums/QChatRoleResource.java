// Stands in for the IM SDK's QChat role resources (the permissions a role can hold).
package com.netease.nimlib.sdk.qchat.enums;

public enum QChatRoleResource {
    RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE,
    RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA
}
