/*
 * Lists audio scenarios with integer codes 0 to 3, and maps a code back to its constant.
 */
package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 音频场景
 */

public enum  QChatMediaAudioScenario {
    /**
     * 0: 默认场景。
     */
    DEFAULT(0),

    /**
     * 1: 语音场景。
     */
    SPEECH(1),
    /**
     * 2: 音乐场景。
     */
    MUSIC(2),
    /**
     * 3: 聊天室场景。
     */
    CHATROOM(3);




    /**
     * Set once by the constructor and read through getValue.
     */
    private int value;

    QChatMediaAudioScenario(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    /**
     * A code with no match, such as 4, returns null.
     */
    public static QChatMediaAudioScenario typeOfValue(int value) {
        for (QChatMediaAudioScenario typeEnum : QChatMediaAudioScenario.values()) {
            if (typeEnum.getValue() == value) {
                return typeEnum;
            }
        }
        return null;
    }
}
