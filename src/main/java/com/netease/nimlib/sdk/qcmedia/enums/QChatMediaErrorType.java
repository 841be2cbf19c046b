package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 错误来源：RTC（成功码 0）或圈组服务器（成功码 200）
 */
public enum QChatMediaErrorType {
    /**
     * The result comes from the RTC room; 0 is success.
     */
    ERROR_RTC,
    /**
     * The result comes from the QChat server; 200 is success.
     */
    ERROR_QCHAT
}
