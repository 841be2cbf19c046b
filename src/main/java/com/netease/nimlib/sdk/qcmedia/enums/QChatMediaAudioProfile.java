/*
 * Lists channel audio quality levels, each tied to a fixed integer code from 0 to 6, and maps a
 * code back to its constant.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * RTC频道音质
 */
public enum  QChatMediaAudioProfile {
    /**
     * 0: 默认设置。
     */
    DEFAULT(0),
    /**
     * 1: 标准音质。
     */
    STANDARD(1),
    /**
     * 2: 增强版的标准音质。
     */
    STANDARD_EXTEND(2),
    /**
     * 3: 中音质。
     */
    MIDDLE_QUALITY(3),
    /**
     * 4: 中音质，立体声。
     */
    MIDDLE_QUALITY_STEREO(4),
    /**
     * 5: 高音质。
     */
    HIGH_QUALITY(5),
    /**
     * 6: 高音质，立体声。
     */
    HIGH_QUALITY_STEREO(6);


    private int value;

    QChatMediaAudioProfile(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * Scans all constants in order. A code with no match, such as 7 or -1, returns null, so
     * callers must check the result.
     */
    public static QChatMediaAudioProfile typeOfValue(int value) {
        for (QChatMediaAudioProfile typeEnum : QChatMediaAudioProfile.values()) {
            if (typeEnum.getValue() == value) {
                return typeEnum;
            }
        }
        return null;
    }
}
