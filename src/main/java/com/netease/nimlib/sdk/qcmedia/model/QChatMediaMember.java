/*
 * Mutable snapshot of one call member: the member's accid and whether audio, video and screen
 * sharing are on. The fields are public and have no checks.
 */
package com.netease.nimlib.sdk.qcmedia.model;

/**
 * 通话的成员信息
 */
public class QChatMediaMember {
    /**
     * 成员accid
     */
    public String accid;
    /**
     * 是否开启语音，true表示开启
     */
    public boolean isAudioOn;
    /**
     * 是否开启视频，true表示开启
     */
    public boolean isVideoOn;
    /**
     * 是否开启屏幕共享，true表示开启
     */
    public boolean isSharingScreen;

    /**
     * Debug text that lists all four fields.
     */
    @Override
    public String toString() {
        return "QChatMediaMember{" +
                "accid='" + accid + '\'' +
                ", isAudioOn=" + isAudioOn +
                ", isVideoOn=" + isVideoOn +
                ", isSharingScreen=" + isSharingScreen +
                '}';
    }
}
