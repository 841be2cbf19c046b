package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 音频输出设备
 */
public enum QChatMediaAudioOuputDevice {
    /**
     * 扬声器
     */
    SPEAKER_PHONE,
    /**
     * 有线耳机
     */
    WIRED_HEADSET,
    /**
     * 听筒
     */
    EARPIECE,
    /**
     * 蓝牙耳机
     */
    BLUETOOTH_HEADSET;
}
