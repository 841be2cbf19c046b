/*
 * Selects the high or low quality remote video stream to subscribe to.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

public enum QChatMediaVideoStreamType {
    HIGH, LOW
}
