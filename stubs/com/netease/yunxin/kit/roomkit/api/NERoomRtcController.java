// Stands in for the room kit's RTC controller of one room context, in memory: joining the room's
// RTC channel, turning microphones, cameras and screen shares on and off (every member's listeners
// hear it), playback volumes and volume indication, the speakerphone, video canvases and stream
// subscriptions.
package com.netease.yunxin.kit.roomkit.api;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice;
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo;
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType;
import com.netease.yunxin.kit.roomkit.api.view.NERoomVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

/**
 * The controller moves no audio or video: each switch only changes flags on the members and fires
 * the listeners.
 */
public class NERoomRtcController {

    private final NERoomContext context;
    private final Map<String, Integer> playbackVolumes = new HashMap<>();
    private final Set<String> subscriptions = new HashSet<>();
    private boolean speakerphoneOn = true;
    private boolean frontCamera = true;
    private Runnable volumeIndication;

    NERoomRtcController(NERoomContext context) {
        this.context = context;
    }

    /** Joining publishes the microphone and the camera. */
    public void joinRtcChannel(NECallback<Unit> callback) {
        NERoomMember local = context.getLocalMember();
        if (!context.inRoom()) {
            RoomServer.fail(callback, 404, "not in the room");
            return;
        }
        if (!local.inRtcChannel) {
            local.inRtcChannel = local.audioOn = local.videoOn = true;
            context.room.fire(l -> l.onMemberJoinRtcChannel(Collections.singletonList(local)));
        }
        RoomServer.ok(callback);
    }

    public void muteMyAudio(NECallback<Unit> callback) {
        switchMedia(localUuid(), true, false, callback);
    }

    public void unmuteMyAudio(NECallback<Unit> callback) {
        switchMedia(localUuid(), true, true, callback);
    }

    public void muteMyVideo(NECallback<Unit> callback) {
        switchMedia(localUuid(), false, false, callback);
    }

    public void unmuteMyVideo(NECallback<Unit> callback) {
        switchMedia(localUuid(), false, true, callback);
    }

    public void muteMemberAudio(String userUuid, NECallback<Unit> callback) {
        switchMedia(userUuid, true, false, callback);
    }

    public void unmuteMemberAudio(String userUuid, NECallback<Unit> callback) {
        switchMedia(userUuid, true, true, callback);
    }

    public void muteMemberVideo(String userUuid, NECallback<Unit> callback) {
        switchMedia(userUuid, false, false, callback);
    }

    public void unmuteMemberVideo(String userUuid, NECallback<Unit> callback) {
        switchMedia(userUuid, false, true, callback);
    }

    /** Volume (0-100) at which this device plays the member. */
    public int adjustUserPlaybackSignalVolume(String userUuid, int volume) {
        if (rtcMember(userUuid) == null || volume < 0 || volume > 100) {
            return -1;
        }
        playbackVolumes.put(userUuid, volume);
        return 0;
    }

    /** Every interval ms, this device's listeners hear the volume of each member whose microphone is on. */
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        RoomServer.main.removeCallbacks(volumeIndication);
        volumeIndication = null;
        if (!enable) {
            return 0;
        }
        if (interval < 100 || !context.inRoom()) {
            return -1;
        }
        volumeIndication = new Runnable() {
            @Override
            public void run() {
                if (!context.inRoom()) {
                    return;
                }
                List<NEMemberVolumeInfo> volumes = new ArrayList<>();
                int total = 0;
                for (NERoomContext member : context.room.contexts) {
                    NERoomMember m = member.getLocalMember();
                    if (m.inRtcChannel && m.audioOn) {
                        // Each member's reported volume is the playback volume set on this device
                        // (100 unless adjusted), not a level measured from the member's audio as
                        // the room kit reports, and totalVolume is the largest of them.
                        int volume = playbackVolumes.getOrDefault(m.getUuid(), 100);
                        volumes.add(new NEMemberVolumeInfo(m.getUuid(), volume));
                        total = Math.max(total, volume);
                    }
                }
                int totalVolume = total;
                context.fire(l -> l.onRtcAudioVolumeIndication(volumes, totalVolume));
                RoomServer.main.postDelayed(this, interval);
            }
        };
        RoomServer.main.postDelayed(volumeIndication, interval);
        return 0;
    }

    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public int setSpeakerphoneOn(boolean on) {
        if (!context.inRoom()) {
            return -1;
        }
        if (speakerphoneOn != on) {
            speakerphoneOn = on;
            NEAudioOutputDevice device = on ? NEAudioOutputDevice.SPEAKER_PHONE : NEAudioOutputDevice.EARPIECE;
            context.fire(l -> l.onRtcAudioOutputDeviceChanged(device));
        }
        return 0;
    }

    public String getScreenSharingUserUuid() {
        for (NERoomContext member : context.room.contexts) {
            if (member.getLocalMember().sharingScreen) {
                return member.getLocalMember().getUuid();
            }
        }
        return null;
    }

    /** One member shares at a time. */
    public void startScreenShare(Intent data, MediaProjection.Callback projectionCallback, NECallback<Unit> callback) {
        // The Intent and projection callback are ignored here and no screen is captured, unlike
        // the room kit, which starts a MediaProjection from them.
        NERoomMember local = rtcMember(localUuid());
        String sharing = getScreenSharingUserUuid();
        if (local == null) {
            RoomServer.fail(callback, 404, "not in the RTC channel");
        } else if (sharing != null && !sharing.equals(localUuid())) {
            RoomServer.fail(callback, 409, sharing + " is sharing the screen");
        } else {
            shareScreen(local, true, callback);
        }
    }

    public void stopMemberScreenShare(String userUuid, NECallback<Unit> callback) {
        NERoomMember member = rtcMember(userUuid);
        if (member == null || !member.sharingScreen) {
            RoomServer.fail(callback, 404, "member is not sharing the screen");
        } else {
            shareScreen(member, false, callback);
        }
    }

    public void stopScreenShare(NECallback<Unit> callback) {
        stopMemberScreenShare(localUuid(), callback);
    }

    public int setupLocalVideoCanvas(NERoomVideoView view) {
        return bindCanvas(view, localUuid(), "");
    }

    public int setupRemoteVideoCanvas(NERoomVideoView view, String userUuid) {
        return bindCanvas(view, userUuid, "");
    }

    public int setupRemoteVideoSubStreamCanvas(NERoomVideoView view, String userUuid) {
        return bindCanvas(view, userUuid, " screen");
    }

    public int subscribeRemoteVideoStream(String userUuid, NEVideoStreamType streamType) {
        return subscribe(userUuid, userUuid + "/" + streamType, true);
    }

    public int unsubscribeRemoteVideoStream(String userUuid, NEVideoStreamType streamType) {
        return subscribe(userUuid, userUuid + "/" + streamType, false);
    }

    public int subscribeRemoteVideoSubStream(String userUuid) {
        return subscribe(userUuid, userUuid + "/screen", true);
    }

    public int unsubscribeRemoteVideoSubStream(String userUuid) {
        return subscribe(userUuid, userUuid + "/screen", false);
    }

    public int switchCamera() {
        NERoomMember local = rtcMember(localUuid());
        if (local == null || !local.videoOn) {
            return -1;
        }
        // Only a flag flips here; no camera is opened or switched.
        frontCamera = !frontCamera;
        return 0;
    }

    private String localUuid() {
        return context.getLocalMember().getUuid();
    }

    /** The member, when it and this device are both in the RTC channel; else null. */
    private NERoomMember rtcMember(String userUuid) {
        NERoomContext member = context.inRoom() && context.getLocalMember().inRtcChannel ? context.room.memberContext(userUuid) : null;
        return member != null && member.getLocalMember().inRtcChannel ? member.getLocalMember() : null;
    }

    private void switchMedia(String userUuid, boolean audio, boolean on, NECallback<Unit> callback) {
        NERoomMember member = rtcMember(userUuid);
        if (member == null) {
            RoomServer.fail(callback, 404, "member not in the RTC channel");
            return;
        }
        if ((audio ? member.audioOn : member.videoOn) != on) {
            NERoomMember by = context.getLocalMember();
            if (audio) {
                member.audioOn = on;
                context.room.fire(l -> l.onMemberAudioMuteChanged(member, !on, by));
            } else {
                member.videoOn = on;
                context.room.fire(l -> l.onMemberVideoMuteChanged(member, !on, by));
            }
        }
        RoomServer.ok(callback);
    }

    private void shareScreen(NERoomMember member, boolean on, NECallback<Unit> callback) {
        member.sharingScreen = on;
        NERoomMember by = context.getLocalMember();
        context.room.fire(l -> l.onMemberScreenShareStateChanged(member, on, by));
        RoomServer.ok(callback);
    }

    /** The view renders the member's video (or screen) from now on, and says whose it is. */
    private int bindCanvas(NERoomVideoView view, String userUuid, String stream) {
        if (rtcMember(userUuid) == null) {
            return -1;
        }
        if (view != null) {
            // Nothing is drawn here: binding only sets the view's content description to the uuid
            // (plus " screen" for the sub-stream), unlike the room kit, which renders the member's
            // video in the view.
            view.setContentDescription(userUuid + stream);
        }
        return 0;
    }

    /** Subscribes to, or drops, a remote member's stream; -1 for no such member or nothing to drop. */
    private int subscribe(String userUuid, String stream, boolean on) {
        if (rtcMember(userUuid) == null || userUuid.equals(localUuid())) {
            return -1;
        }
        if (on) {
            // Only the stream key is recorded; no remote video is received.
            subscriptions.add(stream);
            return 0;
        }
        return subscriptions.remove(stream) ? 0 : -1;
    }
}
