package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 音视频类型；connect 只支持 RTC，其余类型回调 "QChatMediaType not support"
 */
public enum QChatMediaType {
    /**
     * 实时音视频频道
     */
    RTC,
    /**
     * 直播频道
     */
    LIVE
}
