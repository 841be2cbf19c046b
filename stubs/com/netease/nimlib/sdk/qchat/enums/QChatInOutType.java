// Stands in for the IM SDK's QChat in/out direction of a membership or visibility change.
package com.netease.nimlib.sdk.qchat.enums;

public enum QChatInOutType {
    OUT
}
