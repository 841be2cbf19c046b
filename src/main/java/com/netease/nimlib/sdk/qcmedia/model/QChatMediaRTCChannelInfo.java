/*
 * Groups a channel's member limit with its audio quality and video parameters. The limit is a
 * boxed Integer, so the constructor can leave it null.
 */
package com.netease.nimlib.sdk.qcmedia.model;

import java.io.Serializable;

/**
 * 房间信息
 */
public class QChatMediaRTCChannelInfo implements Serializable{
    private Integer limit;
    private QChatMediaAudioQuality audio;
    private QChatMediaVideoParams video;

    public QChatMediaRTCChannelInfo(Integer limit, QChatMediaAudioQuality audio, QChatMediaVideoParams video) {
        this.limit = limit;
        this.audio = audio;
        this.video = video;
    }

    public QChatMediaAudioQuality getAudio() {
        return audio;
    }

    public Integer getLimit() {
        return limit;
    }

    public QChatMediaVideoParams getVideo() {
        return video;
    }

    public void setAudio(QChatMediaAudioQuality audio) {
        this.audio = audio;
    }

    /**
     * The int argument is autoboxed, so this setter cannot set the limit back to null.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setVideo(QChatMediaVideoParams video) {
        this.video = video;
    }
}
