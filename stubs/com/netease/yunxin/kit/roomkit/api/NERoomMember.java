// Stands in for the room kit's room member: its uuid (the account) and what it has on, kept up to
// date by the room server stand-in.
package com.netease.yunxin.kit.roomkit.api;

public class NERoomMember {

    private final String uuid;
    boolean inRtcChannel;
    boolean audioOn;
    boolean videoOn;
    boolean sharingScreen;

    NERoomMember(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isInRtcChannel() {
        return inRtcChannel;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public boolean isSharingScreen() {
        return sharingScreen;
    }
}
