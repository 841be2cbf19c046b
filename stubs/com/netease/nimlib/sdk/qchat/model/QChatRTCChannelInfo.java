// Stands in for the IM SDK's QChat RTC channel info: the member limit and the audio and video
// settings as the JSON the server keeps.
package com.netease.nimlib.sdk.qchat.model;

public class QChatRTCChannelInfo {

    private final Integer limit;
    private final String audio;
    private final String video;

    public QChatRTCChannelInfo(Integer limit, String audio, String video) {
        this.limit = limit;
        this.audio = audio;
        this.video = video;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "{limit=" + limit + ", audio=" + audio + ", video=" + video + "}";
    }
}
