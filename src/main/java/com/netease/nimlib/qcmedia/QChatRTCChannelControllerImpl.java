/*
 * Bridges one room-kit room context to the QChat RTC channel controller interface. Room events
 * from the kit, such as the room ending, members joining or leaving, mute and screen-share
 * changes, volume reports and errors, are converted to QChat types and fanned out to every
 * registered QChatRTCChannelListener. Control calls go the other way. They are checked against the
 * held context, sometimes against a device permission or a QChat role permission, and then passed
 * to the context's RTC controller. Muting everyone is done indirectly: a room property is written,
 * and each client that sees it change mutes itself. Once the room ends the shared state is
 * cleared, and later calls report failure instead of reaching the kit.
 */
package com.netease.nimlib.qcmedia;

import android.Manifest;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.log.core.base.CoreLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.qchat.QChatRoleService;
import com.netease.nimlib.sdk.qchat.enums.QChatRoleResource;
import com.netease.nimlib.sdk.qchat.param.QChatCheckPermissionParam;
import com.netease.nimlib.sdk.qchat.result.QChatCheckPermissionResult;
import com.netease.nimlib.sdk.qcmedia.QCMCallback;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelController;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelListener;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioOuputDevice;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaEndReason;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaVideoStreamType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaMember;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoView;
import com.netease.nimlib.sdk.qcmedia.model.QChatMemberVolumeInfo;
import com.netease.nimlib.util.PermissionChecker;
import com.netease.yunxin.kit.roomkit.api.NERoomChatMessage;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;
import com.netease.yunxin.kit.roomkit.api.NERoomEndReason;
import com.netease.yunxin.kit.roomkit.api.NERoomListener;
import com.netease.yunxin.kit.roomkit.api.NERoomLiveState;
import com.netease.yunxin.kit.roomkit.api.NERoomMember;
import com.netease.yunxin.kit.roomkit.api.NERoomRole;
import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice;
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo;
import com.netease.yunxin.kit.roomkit.api.model.NEVideoStreamType;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the state for one server/channel pair. It is created with a live room context, and
 * clearState empties it when onRoomEnded fires. Nearly every public method first tests roomContext
 * for null. Synchronous calls then return -1, false, null, "" or an empty list. Callback methods
 * report ERROR_RTC with code 1004 and the message "RTC channel has end".
 */
public class QChatRTCChannelControllerImpl implements QChatRTCChannelController {
    /**
     * Used only to build QChatCheckPermissionParam for role checks. clearState sets it to 0 when
     * the room ends.
     */
    private long serverId;

    /**
     * Used together with serverId as the scope of every role permission check. It is reset to 0
     * once the room ends.
     */
    private long channelId;

    /**
     * The single source of room state and RTC operations. It becomes null after onRoomEnded, and
     * that null is what the many guards in this class test for.
     */
    private NERoomContext roomContext;

    // Room property keys and values used to switch everyone's microphone or camera off
    private final String audioOffKey = "audioOff";
    /**
     * Value written by unMuteAllAudio. It does not start with audioOffNotAllowSelfOnValue, so once
     * it is stored isAudioMutedByHost returns false.
     */
    private final String audioDisableValue = "disable";
    /**
     * Prefix of the value written by muteAllAudio, which appends "_" and the current milliseconds,
     * for example "offNotAllowSelfOn_12345". Readers test it with startsWith, so the suffix never
     * affects a match.
     */
    private final String audioOffNotAllowSelfOnValue = "offNotAllowSelfOn";

    /**
     * The camera counterparts of the audio key and values above. They are written by muteAllVideo
     * and unMuteAllVideo, and read by isVideoMutedByHost and onRoomPropertiesChanged.
     */
    private final String videoOffKey = "videoOff";
    private final String videoDisableValue = "disable";
    private final String videoOffNotAllowSelfOnValue = "offNotAllowSelfOn";

    /**
     * Copy-on-write means each dispatch loop walks a snapshot. A listener that adds or removes
     * listeners during a callback therefore causes no ConcurrentModificationException. Set
     * semantics drop an equal listener added twice. Null entries are allowed by this set type,
     * which is why every dispatch loop skips nulls.
     */
    private Set<QChatRTCChannelListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Stores the ids and the context, then registers one room listener on the context. All kit
     * events for this channel reach the QChat listeners through that room listener.
     */
    public QChatRTCChannelControllerImpl(long serverId, long channelId, NERoomContext roomContext) {
        this.serverId = serverId;
        this.channelId = channelId;
        this.roomContext = roomContext;
        // Translates kit events into QChat listener calls. Events whose bodies are empty here are
        // not passed on to QChat listeners at all.
        roomContext.addRoomListener(new NERoomListener() {

            @Override
            public void onRoomEnded(@NonNull NERoomEndReason reason) {
                CoreLog.debug("QChatRTCChannelController", "onRoomEnded reason = " + reason);
                QChatMediaEndReason endReason;
                // Each NERoomEndReason listed maps to the QChatMediaEndReason with the same name.
                // Any reason not listed becomes UNKNOWN, so listeners always receive a non-null
                // value.
                switch (reason) {
                    case LEAVE_BY_SELF:
                        endReason = QChatMediaEndReason.LEAVE_BY_SELF;
                        break;
                    case SYNC_DATA_ERROR:
                        endReason = QChatMediaEndReason.SYNC_DATA_ERROR;
                        break;
                    case KICK_BY_SELF:
                        endReason = QChatMediaEndReason.KICK_BY_SELF;
                        break;
                    case KICK_OUT:
                        endReason = QChatMediaEndReason.KICK_OUT;
                        break;
                    case CLOSE_BY_MEMBER:
                        endReason = QChatMediaEndReason.CLOSE_BY_MEMBER;
                        break;
                    case END_OF_LIFE:
                        endReason = QChatMediaEndReason.END_OF_LIFE;
                        break;
                    case ALL_MEMBERS_OUT:
                        endReason = QChatMediaEndReason.ALL_MEMBERS_OUT;
                        break;
                    case CLOSE_BY_BACKEND:
                        endReason = QChatMediaEndReason.CLOSE_BY_BACKEND;
                        break;
                    case LOGIN_STATE_ERROR:
                        endReason = QChatMediaEndReason.LOGIN_STATE_ERROR;
                        break;
                    default:
                        endReason = QChatMediaEndReason.UNKNOWN;
                        break;
                }
                // Listeners are told before the reset below. While onRTCChannelEnded runs they can
                // still call getRoomContext() and see the old context. Afterwards it returns null.
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onRTCChannelEnded(endReason);
                    }
                }
                // Clears the ids and the context. From then on, every guarded method takes its
                // "roomContext = null" branch.
                resetInstance(QChatRTCChannelControllerImpl.this);
            }

            // Joins are reported through onMemberJoinRtcChannel instead, so room-level joins raise
            // no QChat event.
            @Override
            public void onMemberJoinRoom(@NonNull List<? extends NERoomMember> members) {

            }

            @Override
            public void onMemberLeaveRoom(@NonNull List<? extends NERoomMember> members) {
                // Collects the uuids and skips null members, so the list can be shorter than the
                // input. For example, [a, null, b] becomes ["a", "b"]. The whole list is sent in
                // one listener call.
                List<String> memberAccids = new ArrayList<>(members.size());
                for (NERoomMember member : members) {
                    if (member != null) {
                        memberAccids.add(member.getUuid());
                    }
                }
                CoreLog.debug("QChatRTCChannelController", "onMemberLeaveRoom memberAccids = " + memberAccids);
                // Leaves are reported from the room-level event, while joins come from the
                // RTC-channel event. QChat listeners see both through onMemberLeaveRTCChannel and
                // onMemberJoinRTCChannel.
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onMemberLeaveRTCChannel(memberAccids);
                    }
                }
            }

            @Override
            public void onMemberNameChanged(@NonNull NERoomMember member, @NonNull String name) {

            }

            @Override
            public void onMemberJoinChatroom(@NonNull List<? extends NERoomMember> member) {

            }

            @Override
            public void onMemberLeaveChatroom(@NonNull List<? extends NERoomMember> member) {

            }

            // Same uuid gathering as onMemberLeaveRoom, null members skipped. This event is the
            // only source of onMemberJoinRTCChannel.
            @Override
            public void onMemberJoinRtcChannel(@NonNull List<? extends NERoomMember> members) {
                List<String> memberAccids = new ArrayList<>(members.size());
                for (NERoomMember member : members) {
                    if (member != null) {
                        memberAccids.add(member.getUuid());
                    }
                }
                CoreLog.debug("QChatRTCChannelController", "onMemberJoinRtcChannel memberAccids = " + memberAccids);
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onMemberJoinRTCChannel(memberAccids);
                    }
                }
            }

            // Left empty. Members leaving are reported from onMemberLeaveRoom instead.
            @Override
            public void onMemberLeaveRtcChannel(@NonNull List<? extends NERoomMember> members) {

            }

            @Override
            public void onRtcAudioOutputDeviceChanged(@NonNull NEAudioOutputDevice device) {
                QChatMediaAudioOuputDevice audioOuputDevice;
                // Wired headset, earpiece and Bluetooth headset map by name. Every other device
                // value, the speakerphone included, is reported as SPEAKER_PHONE.
                switch (device) {
                    case WIRED_HEADSET:
                        audioOuputDevice = QChatMediaAudioOuputDevice.WIRED_HEADSET;
                        break;
                    case EARPIECE:
                        audioOuputDevice = QChatMediaAudioOuputDevice.EARPIECE;
                        break;
                    case BLUETOOTH_HEADSET:
                        audioOuputDevice = QChatMediaAudioOuputDevice.BLUETOOTH_HEADSET;
                        break;
                    default:
                        audioOuputDevice = QChatMediaAudioOuputDevice.SPEAKER_PHONE;
                        break;
                }
                CoreLog.debug("QChatRTCChannelController", "onRtcAudioOutputDeviceChanged audioOuputDevice = " + audioOuputDevice);
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onRtcAudioOutputDeviceChanged(audioOuputDevice);
                    }
                }
            }

            @Override
            public void onMemberVideoMuteChanged(@NonNull NERoomMember member, boolean muted,
                                                 @Nullable NERoomMember operateBy) {
                // When the kit gives no operator, listeners receive null as operateAccid.
                // Otherwise they get the operator's uuid. The member's own uuid is always passed
                // as the first argument.
                String operateAccid = operateBy != null ? operateBy.getUuid() : null;
                CoreLog.debug("QChatRTCChannelController", "onMemberVideoMuteChanged memberAccid = " + member.getUuid() + ",mute = " + muted +
                        ",operateAccid = " + operateAccid);
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onMemberVideoMuteChanged(member.getUuid(), muted, operateAccid);
                    }
                }
            }

            @Override
            public void onMemberAudioMuteChanged(@NonNull NERoomMember member, boolean muted,
                                                 @Nullable NERoomMember operateBy) {
                // Same operator handling as the video case. A null operateBy becomes a null
                // operateAccid, and the muted flag is passed through unchanged.
                String operateAccid = operateBy != null ? operateBy.getUuid() : null;
                CoreLog.debug("QChatRTCChannelController", "onMemberAudioMuteChanged memberAccid = " + member.getUuid() + ",mute = " + muted +
                        ",operateAccid = " + operateAccid);
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onMemberAudioMuteChanged(member.getUuid(), muted, operateAccid);
                    }
                }
            }

            @Override
            public void onMemberScreenShareStateChanged(@NonNull NERoomMember member, boolean isSharing,
                                                        @Nullable NERoomMember operateBy) {
                // Operator handling matches the mute events. isSharing is forwarded unchanged to
                // onMemberScreenShareStateChanged.
                String operateAccid = operateBy != null ? operateBy.getUuid() : null;
                CoreLog.debug("QChatRTCChannelController", "onMemberVideoMuteChanged memberAccid = " + member.getUuid() + ",isSharing = " + isSharing +
                        ",operateAccid = " + operateAccid);
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onMemberScreenShareStateChanged(member.getUuid(), isSharing, operateAccid);
                    }
                }
            }

            @Override
            public void onRoomLiveStateChanged(@NonNull NERoomLiveState state) {

            }

            @Override
            public void onRoomLockStateChanged(boolean locked) {

            }

            @Override
            public void onReceiveChatroomMessages(@NonNull List<? extends NERoomChatMessage> messages) {

            }

            @Override
            public void onRtcAudioVolumeIndication(@NonNull List<NEMemberVolumeInfo> memberVolumeInfos,
                                                   int totalVolume) {
                // One QChatMemberVolumeInfo is built per kit entry, from the user uuid and volume,
                // keeping the input order. totalVolume is passed unchanged beside the list.
                List<QChatMemberVolumeInfo> qcMemberVolumeInfos = new ArrayList<>(memberVolumeInfos.size());
                for (NEMemberVolumeInfo memberVolumeInfo : memberVolumeInfos) {
                    QChatMemberVolumeInfo qChatMemberVolumeInfo = new QChatMemberVolumeInfo(memberVolumeInfo.getUserUuid(), memberVolumeInfo.getVolume());
                    qcMemberVolumeInfos.add(qChatMemberVolumeInfo);
                }
                // Logs the kit's original list, not the converted one.
                CoreLog.debug("QChatRTCChannelController", "onRtcAudioVolumeIndication totalVolume = " + totalVolume + ",memberVolumeInfos = " + memberVolumeInfos);
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onRtcAudioVolumeIndication(qcMemberVolumeInfos, totalVolume);
                    }
                }
            }

            @Override
            public void onRtcChannelError(int code) {
                // The kit's error code reaches listeners unchanged, with no mapping to QChat error
                // types.
                CoreLog.debug("QChatRTCChannelController", "onRtcChannelError code = " + code);
                for (QChatRTCChannelListener item : getListeners(QChatRTCChannelControllerImpl.this)) {
                    if (item != null) {
                        item.onRtcChannelError(code);
                    }
                }
            }

            @Override
            public void onRtcVirtualBackgroundSourceEnabled(boolean enabled, int reason) {

            }

            // Turns mute-all into local action on every client holding this controller. When the
            // audioOff or videoOff property starts with the not-allow-self-on prefix, this client
            // mutes its own microphone or camera. Writing the "disable" value does not match, so
            // it unmutes nobody.
            @Override
            public void onRoomPropertiesChanged(@NonNull Map<String, String> properties) {
                CoreLog.debug("QChatRTCChannelController", "onRoomPropertiesChanged map = " + properties);
                final String roomUuid;
                // Returns early if onRoomEnded has already cleared the context.
                if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                    return;
                }
                // Captured once for the log lines in the async mute results below.
                roomUuid = getRoomContext(QChatRTCChannelControllerImpl.this).getRoomUuid();
                String audioOffOnlyOn = properties.get(audioOffKey);
                // The prefix match ignores the timestamp suffix, so "offNotAllowSelfOn_12345" and
                // "offNotAllowSelfOn_67890" both trigger the mute.
                if (audioOffOnlyOn != null && audioOffOnlyOn.startsWith(audioOffNotAllowSelfOnValue)) {
                    // The result is only logged. No QChat listener or caller callback is told
                    // here. Listeners learn of the change through onMemberAudioMuteChanged if the
                    // kit raises it.
                    getRoomContext(QChatRTCChannelControllerImpl.this).getRtcController()
                            .muteMyAudio(new ResultCallback<Unit>() {

                                @Override
                                public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                ) {
                                    CoreLog.debug("QChatRTCChannelController", "muteMyAudio result:channelId = " + roomUuid +
                                            " code = " + code + ",message = " + msg);
                                }
                            });
                }
                // Checked independently of the audio key. A change map holding both keys mutes
                // both microphone and camera in one event.
                String videoOffOnlyOn = properties.get(videoOffKey);
                if (videoOffOnlyOn != null && videoOffOnlyOn.startsWith(videoOffNotAllowSelfOnValue)) {
                    getRoomContext(QChatRTCChannelControllerImpl.this).getRtcController()
                            .muteMyVideo(new ResultCallback<Unit>() {

                                @Override
                                public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                ) {
                                    CoreLog.debug("QChatRTCChannelController", "muteMyVideo result:channelId = " + roomUuid +
                                            " code = " + code + ",message = " + msg);
                                }
                            });
                }
            }

            @Override
            public void onRoomPropertiesDeleted(@NonNull Map<String, String> properties) {
                // Only logged. Once a key is deleted, the get in isAudioMutedByHost or
                // isVideoMutedByHost returns null and reports false.
                CoreLog.debug("QChatRTCChannelController", "onRoomPropertiesDeleted map = " + properties);
            }

            @Override
            public void onMemberRoleChanged(@NonNull NERoomMember member, @NonNull NERoomRole before,
                                            @NonNull NERoomRole after) {

            }

            @Override
            public void onMemberPropertiesChanged(@NonNull NERoomMember member, @NonNull Map<String, String> properties) {

            }

            @Override
            public void onMemberPropertiesDeleted(@NonNull NERoomMember member, @NonNull Map<String, String> properties) {

            }

            @Override
            public void onWhiteboardError(int code, @NonNull String msg) {

            }

            @Override
            public void onMemberWhiteboardStateChanged(@NonNull NERoomMember member, boolean isOpen,
                                                       @Nullable NERoomMember operateBy) {

            }
        });
    }

    /**
     * Reads the field of the given instance. Callers inside anonymous classes pass the outer this,
     * so they always see the current value, including null after a reset.
     */
    private NERoomContext getRoomContext(QChatRTCChannelControllerImpl impl) {
        return impl.roomContext;
    }

    /**
     * Returns the live set rather than a copy. Dispatch loops iterate it directly and rely on its
     * copy-on-write snapshot.
     */
    private Set<QChatRTCChannelListener> getListeners(QChatRTCChannelControllerImpl impl) {
        return impl.listeners;
    }

    /**
     * Called only from onRoomEnded, after listeners have been notified.
     */
    private void resetInstance(QChatRTCChannelControllerImpl impl) {
        impl.clearState();
    }

    /**
     * Can be called at any time, even after the room ended, since it does not touch roomContext.
     * Adding an equal listener twice has no effect.
     */
    @Override
    public void addRTCChannelListener(QChatRTCChannelListener listener) {
        CoreLog.debug("QChatRTCChannelController", "addRTCChannelListener listener = " + listener);
        listeners.add(listener);
    }

    /**
     * Returns -1 without a context. Otherwise it returns the RTC controller's result unchanged,
     * with accid and volume passed through as given.
     */
    @Override
    public int adjustUserPlaybackSignalVolume(String accid, int volume) {
        CoreLog.debug("QChatRTCChannelController", "adjustUserPlaybackSignalVolume start, accid = " + accid + ",volume = " + volume);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "adjustUserPlaybackSignalVolume roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().adjustUserPlaybackSignalVolume(accid,
                volume);
        CoreLog.debug("QChatRTCChannelController", "adjustUserPlaybackSignalVolume end, accid =" + accid +
                ",volume = " + volume + ",result = " + result);
        return result;
    }

    /**
     * With a context, enable and interval go to the RTC controller unchanged and its result is
     * returned. The resulting reports arrive through onRtcAudioVolumeIndication above.
     */
    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "enableAudioVolumeIndication roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().enableAudioVolumeIndication(enable, interval);
        CoreLog.debug("QChatRTCChannelController", "enableAudioVolumeIndication enable = "
                + enable + ",interval = " + interval + ",result = " + result);
        return result;
    }

    /**
     * Returns null when the room has ended. Otherwise it copies four fields of the local member
     * into a new QChatMediaMember, so later state changes are not reflected in the returned
     * object.
     */
    @Override
    public QChatMediaMember getLocalQChatMediaMember() {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "getLocalRTCMember roomContext = null ");
            return null;
        }
        NERoomMember neRoomMember = roomContext.getLocalMember();
        QChatMediaMember localMember = new QChatMediaMember();
        localMember.accid = neRoomMember.getUuid();
        localMember.isAudioOn = neRoomMember.isAudioOn();
        localMember.isVideoOn = neRoomMember.isVideoOn();
        localMember.isSharingScreen = neRoomMember.isSharingScreen();
        return localMember;
    }

    /**
     * Without a context this is an empty list, never null. Only remote members are read, so the
     * local user never appears. Of those, only members currently in the RTC channel are kept, and
     * null entries are skipped.
     */
    @Override
    public List<QChatMediaMember> getQChatMediaMembers() {
        List<QChatMediaMember> memberList = new ArrayList<>();
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "getRTCMembers roomContext = null ");
            return memberList;
        }
        List<? extends NERoomMember> neRoomMembers = roomContext.getRemoteMembers();
        for (NERoomMember member : neRoomMembers) {
            if (member != null && member.isInRtcChannel()) {
                QChatMediaMember rtcMember = new QChatMediaMember();
                rtcMember.accid = member.getUuid();
                rtcMember.isAudioOn = member.isAudioOn();
                rtcMember.isVideoOn = member.isVideoOn();
                rtcMember.isSharingScreen = member.isSharingScreen();
                memberList.add(rtcMember);
            }
        }
        CoreLog.debug("QChatRTCChannelController", "getRTCMembers result =" + memberList);
        return memberList;
    }

    @Override
    public String getScreenSharingUserUuid() {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "getScreenSharingUserUuid roomContext = null ");
            return "";
        }
        String accid = roomContext.getRtcController().getScreenSharingUserUuid();
        CoreLog.debug("QChatRTCChannelController", "getScreenSharingUserUuid result = " + accid);
        return accid;
    }

    @Override
    public boolean isSpeakerphoneOn() {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "isSpeakerphoneOn roomContext = null ");
            return false;
        }
        boolean isSpeakerphoneOn = roomContext.getRtcController().isSpeakerphoneOn();
        CoreLog.debug("QChatRTCChannelController", "isSpeakerphoneOn result = " + isSpeakerphoneOn);
        return isSpeakerphoneOn;
    }

    @Override
    public void kickMemberOut(final String accid, final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "kickMemberOut start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "kickMemberOut roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                    "RTC channel has end", null);
            return;
        }
        // Read before the async call, so the result log names the room.
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.kickMemberOut(accid, new ResultCallback<Unit>() {

            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "kickMemberOut result:channelId = " + roomUuid + " code = " + code +
                        ",message = " + msg);
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
            }
        });
        // Logged as soon as the request is issued, before its result arrives.
        CoreLog.debug("QChatRTCChannelController", "kickMemberOut end");
    }

    @Override
    public void muteAllAudio(final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "muteAllAudio start");
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "muteAllAudio roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        // The role check is asynchronous, so the rest of this method runs in its callback, after
        // "muteAllAudio end" has been logged.
        NIMClient.getService(QChatRoleService.class).checkPermission(
                new QChatCheckPermissionParam(serverId, channelId,
                        QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                            , Throwable throwable) {
                        // Any code other than 200 is treated as a failed check. That code is
                        // reported under ERROR_QCHAT with "check permission failed", and the
                        // property is not written.
                        if (code != 200) {
                            CoreLog.error("QChatRTCChannelController", "muteAllAudio checkPermission error,code = " + code);
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            return;
                        }
                        boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                        // A successful check that denies the right is reported as ERROR_QCHAT 403,
                        // naming the missing resource.
                        if (!hasPermission) {
                            CoreLog.debug("QChatRTCChannelController", "muteAllAudio checkPermission is false");
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                    "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                            return;
                        }
                        // Checked again because the room may have ended while the permission
                        // request was pending, and onRoomEnded would then have cleared the
                        // context.
                        if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                            CoreLog.error("QChatRTCChannelController", "muteAllAudio roomContext = null ");
                            if (qcmCallback == null) {
                                return;
                            }
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                            return;
                        }
                        final String roomUuid = getRoomContext(QChatRTCChannelControllerImpl.this).getRoomUuid();
                        // The suffix gives every mute-all a new value, for example
                        // "offNotAllowSelfOn_1000" and then "offNotAllowSelfOn_2000". The
                        // startsWith checks still match both.
                        long nowTime = System.currentTimeMillis();
                        getRoomContext(QChatRTCChannelControllerImpl.this).updateRoomProperty(audioOffKey,
                                audioOffNotAllowSelfOnValue + "_" + nowTime, null, new ResultCallback<Unit>() {
                                    @Override
                                    public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                    ) {
                                        super.onResult(code, msg, info);
                                        CoreLog.debug("QChatRTCChannelController", "muteAllAudio result:channelId = " + roomUuid +
                                                " code = " + code + ",message = " + msg);
                                        qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                                    }
                                });
                    }
                });

        // Printed right after the permission request is sent, before any result.
        CoreLog.debug("QChatRTCChannelController", "muteAllAudio end");
    }

    @Override
    public void muteAllVideo(final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "muteAllVideo start");
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "muteAllVideo roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                    "RTC channel has end", null);
            return;
        }
        // Same async role check as the audio case. Failure codes are handled the same way: non-200
        // reported as is, denial as 403.
        NIMClient.getService(QChatRoleService.class).checkPermission(
                new QChatCheckPermissionParam(serverId, channelId,
                        QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                            , Throwable throwable) {
                        if (code != 200) {
                            CoreLog.error("QChatRTCChannelController", "muteAllVideo checkPermission error,code = " + code);
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            return;
                        }
                        boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                        if (!hasPermission) {
                            CoreLog.debug("QChatRTCChannelController", "muteAllVideo checkPermission is false");
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                    "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                            return;
                        }
                        // The context is re-read after the async check, since the room may have
                        // ended in the meantime.
                        if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                            CoreLog.error("QChatRTCChannelController", "muteAllVideo roomContext = null ");
                            if (qcmCallback == null) {
                                return;
                            }
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                                    "RTC channel has end", null);
                            return;
                        }
                        final String roomUuid = getRoomContext(QChatRTCChannelControllerImpl.this).getRoomUuid();
                        long nowTime = System.currentTimeMillis();
                        // Each client's onRoomPropertiesChanged sees the prefix and calls
                        // muteMyVideo on itself.
                        getRoomContext(QChatRTCChannelControllerImpl.this).updateRoomProperty(videoOffKey,
                                videoOffNotAllowSelfOnValue + "_" + nowTime, null, new ResultCallback<Unit>() {
                                    @Override
                                    public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                    ) {
                                        super.onResult(code, msg, info);
                                        CoreLog.debug("QChatRTCChannelController", "muteAllVideo result:channelId = " + roomUuid +
                                                " code = " + code + ",message = " + msg);
                                        qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                                    }
                                });
                    }
                });

        CoreLog.debug("QChatRTCChannelController", "muteAllVideo end");
    }

    @Override
    public void muteAudio(final String accid, final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "muteAudio start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "muteAudio roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        // TextUtils.equals treats two nulls as equal, so a null accid counts as local only if the
        // local uuid is also null.
        if (TextUtils.equals(accid, roomContext.getLocalMember().getUuid())) {
            // Missing the runtime RECORD_AUDIO permission ends the call with ERROR_RTC code 40000,
            // before the kit is asked.
            if (!PermissionChecker.checkPermission(com.netease.nimlib.SdkContext.getContext(),
                    Manifest.permission.RECORD_AUDIO)) {
                CoreLog.error("QChatRTCChannelController", "muteMyAudio has no permission Manifest.permission.RECORD_AUDIO");
                if (qcmCallback == null) {
                    return;
                }
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 40000,
                        "has no permission Manifest.permission.RECORD_AUDIO", null);
                return;
            }
            CoreLog.debug("QChatRTCChannelController", "muteMyAudio");
            roomContext.getRtcController().muteMyAudio(new ResultCallback<Unit>() {

                @Override
                public void onResult(int code, @Nullable String msg, @Nullable Unit info
                ) {
                    CoreLog.debug("QChatRTCChannelController", "muteMyAudio result:channelId = " + roomUuid +
                            " code = " + code + ",message = " + msg);
                    // Forwards the kit's code and message under ERROR_RTC, whether the mute
                    // succeeded or not.
                    qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                }
            });
        } else {
            // isAudioMutedByHost reads the current room properties. With no audioOff value, or the
            // "disable" value, another member is muted with no role check.
            if (!isAudioMutedByHost()) {
                CoreLog.debug("QChatRTCChannelController", "muteMemberAudio");
                roomContext.getRtcController().muteMemberAudio(accid, new ResultCallback<Unit>() {

                    @Override
                    public void onResult(int code, @Nullable String msg, @Nullable Unit info
                    ) {
                        CoreLog.debug("QChatRTCChannelController", "muteAudio accid = " + accid + " result:channelId = " + roomUuid +
                                " code = " + code + ",message = " + msg);
                        qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                    }
                });
            } else {
                // Under a mute-all, muting someone else first requires the everyone-microphone
                // role on this server and channel.
                NIMClient.getService(QChatRoleService.class).checkPermission(
                        new QChatCheckPermissionParam(serverId, channelId,
                                QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                        .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                            @Override
                            public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                                    , Throwable throwable) {
                                if (code != 200) {
                                    CoreLog.error("QChatRTCChannelController", "muteAudio checkPermission error,code = " + code);
                                    qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code,
                                            "check permission failed", null);
                                    return;
                                }
                                boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                                if (!hasPermission) {
                                    CoreLog.debug("QChatRTCChannelController", "muteAudio checkPermission is false");
                                    qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                            "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                                    return;
                                }
                                // The context is checked again after the async permission check.
                                // If the room ended meanwhile, 1004 is reported instead of calling
                                // the kit.
                                if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                                    CoreLog.error("QChatRTCChannelController", "muteAudio roomContext = null ");
                                    if (qcmCallback == null) {
                                        return;
                                    }
                                    qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                                            "RTC channel has end", null);
                                    return;
                                }
                                CoreLog.debug("QChatRTCChannelController", "muteMemberAudio");
                                // The RTC controller is read from the current context, not the one
                                // captured before the check. roomUuid is still the earlier value
                                // and is used only in the log.
                                getRoomContext(QChatRTCChannelControllerImpl.this).getRtcController().muteMemberAudio(accid,
                                        new ResultCallback<Unit>() {
                                            @Override
                                            public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                            ) {
                                                CoreLog.debug("QChatRTCChannelController", "muteAudio accid = " + accid + " result:channelId = " + roomUuid +
                                                        " code = " + code + ",message = " + msg);
                                                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                                            }
                                        });
                            }
                        });

            }
        }

        // Logged before any async result, and before the role check in the mute-all branch
        // completes.
        CoreLog.debug("QChatRTCChannelController", "muteAudio end");
    }

    @Override
    public void muteVideo(final String accid, final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "muteVideo start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "muteVideo roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        // Compares against the local uuid, using the same null-equality rule as muteAudio.
        if (TextUtils.equals(accid, roomContext.getLocalMember().getUuid())) {
            if (!PermissionChecker.checkPermission(com.netease.nimlib.SdkContext.getContext(),
                    Manifest.permission.CAMERA)) {
                CoreLog.error("QChatRTCChannelController", "muteMyVideo has no permission Manifest.permission.CAMERA");
                if (qcmCallback == null) {
                    return;
                }
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 50001,
                        "has no permission Manifest.permission.CAMERA", null);
                return;
            }
            CoreLog.debug("QChatRTCChannelController", "muteMyVideo");
            roomContext.getRtcController().muteMyVideo(new ResultCallback<Unit>() {

                @Override
                public void onResult(int code, @Nullable String msg, @Nullable Unit info
                ) {
                    CoreLog.debug("QChatRTCChannelController", "muteMyVideo result:channelId = " + roomUuid +
                            " code = " + code + ",message = " + msg);
                    qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                }
            });
        } else {
            // Without a videoOff value starting with the prefix, another member's camera is muted
            // directly.
            if (!isVideoMutedByHost()) {
                CoreLog.debug("QChatRTCChannelController", "muteMemberVideo");
                roomContext.getRtcController().muteMemberVideo(accid, new ResultCallback<Unit>() {

                    @Override
                    public void onResult(int code, @Nullable String msg, @Nullable Unit info
                    ) {
                        CoreLog.debug("QChatRTCChannelController", "muteVideo accid = " + accid + " result:channelId = " + roomUuid +
                                " code = " + code + ",message = " + msg);
                        qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                    }
                });
            } else {
                // Camera role check used while a video mute-all is in force. Failure and denial
                // are reported as in the audio path.
                NIMClient.getService(QChatRoleService.class).checkPermission(
                        new QChatCheckPermissionParam(serverId, channelId,
                                QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                        .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                            @Override
                            public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                                    , Throwable throwable) {
                                if (code != 200) {
                                    CoreLog.error("QChatRTCChannelController", "muteVideo checkPermission error,code = " + code);
                                    qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code,
                                            "check permission failed", null);
                                    return;
                                }
                                boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                                if (!hasPermission) {
                                    CoreLog.debug("QChatRTCChannelController", "muteVideo checkPermission is false");
                                    qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                            "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                                    return;
                                }
                                // Re-checked after the async check, for the same reason as the
                                // audio path.
                                if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                                    CoreLog.error("QChatRTCChannelController", "muteVideo roomContext = null ");
                                    if (qcmCallback == null) {
                                        return;
                                    }
                                    qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                                            "RTC channel has end", null);
                                    return;
                                }
                                CoreLog.debug("QChatRTCChannelController", "muteMemberVideo");
                                getRoomContext(QChatRTCChannelControllerImpl.this).getRtcController().muteMemberVideo(accid,
                                        new ResultCallback<Unit>() {
                                            @Override
                                            public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                            ) {
                                                CoreLog.debug("QChatRTCChannelController", "muteVideo accid = " + accid + " result:channelId = " + roomUuid +
                                                        " code = " + code + ",message = " + msg);
                                                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                                            }
                                        });
                            }
                        });

            }
        }

        CoreLog.debug("QChatRTCChannelController", "muteVideo end");
    }

    @Override
    public void removeRTCChannelListener(QChatRTCChannelListener listener) {
        CoreLog.debug("QChatRTCChannelController", "removeRTCChannelListener listener = " + listener);
        // Removing a listener that was never added does nothing. Listeners do not need to remove
        // themselves after the room ends.
        listeners.remove(listener);
    }

    @Override
    public int setSpeakerphoneOn(boolean on) {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "setSpeakerphoneOn roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().setSpeakerphoneOn(on);
        CoreLog.debug("QChatRTCChannelController", "setSpeakerphoneOn on = " + on + ",result = " + result);
        return result;
    }

    @Override
    public int setupRemoteVideoSubStreamCanvas(QChatMediaVideoView videoView, String accid) {
        CoreLog.debug("QChatRTCChannelController", "setupRemoteVideoSubStreamCanvas start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "setupRemoteVideoSubStreamCanvas roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().setupRemoteVideoSubStreamCanvas(videoView, accid);
        CoreLog.debug("QChatRTCChannelController", "setupRemoteVideoSubStreamCanvas end, accid =" + accid +
                ",result = " + result);
        return result;
    }

    @Override
    public int setupVideoCanvas(QChatMediaVideoView videoView, String accid) {
        CoreLog.debug("QChatRTCChannelController", "setupVideoCanvas start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "setupVideoCanvas roomContext = null ");
            return -1;
        }
        int result;
        // The local user's view is bound with setupLocalVideoCanvas, with no accid passed. Any
        // other accid goes to setupRemoteVideoCanvas.
        if (TextUtils.equals(accid, roomContext.getLocalMember().getUuid())) {
            CoreLog.debug("QChatRTCChannelController", "setupLocalVideoCanvas");
            result = roomContext.getRtcController().setupLocalVideoCanvas(videoView);
        } else {
            CoreLog.debug("QChatRTCChannelController", "setupRemoteVideoCanvas");
            result = roomContext.getRtcController().setupRemoteVideoCanvas(videoView, accid);
        }
        CoreLog.debug("QChatRTCChannelController", "setupVideoCanvas accid =" + accid +
                ",result = " + result);
        return result;
    }

    @Override
    public void startScreenShare(Intent data, MediaProjection.Callback callback, final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "startScreenShare start");
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "startScreenShare roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        // Captured for the async result log.
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().startScreenShare(data, callback, new ResultCallback<Unit>() {
            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "startScreenShare result:channelId = " + roomUuid +
                        " code = " + code + ",message = " + msg);
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
            }
        });
        CoreLog.debug("QChatRTCChannelController", "startScreenShare end");
    }

    @Override
    public void stopMemberScreenShare(final String accid, final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "stopMemberScreenShare start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "stopMemberScreenShare roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                    "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().stopMemberScreenShare(accid, new ResultCallback<Unit>() {

            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "stopMemberScreenShare accid = " + accid + " result:channelId = " + roomUuid +
                        " code = " + code + ",message = " + msg);
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
            }
        });
        CoreLog.debug("QChatRTCChannelController", "stopMemberScreenShare end");
    }

    @Override
    public void stopScreenShare(final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "stopScreenShare start");
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "stopScreenShare roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().stopScreenShare(new ResultCallback<Unit>() {

            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "stopScreenShare result:channelId = " + roomUuid +
                        " code = " + code + ",message = " + msg);
                // In this method the caller's callback is optional even when the kit answers.
                if(qcmCallback != null) {
                    qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                }
            }
        });
        CoreLog.debug("QChatRTCChannelController", "stopScreenShare end");
    }

    @Override
    public int subscribeRemoteVideoStream(String accid, QChatMediaVideoStreamType qcStreamType) {
        CoreLog.debug("QChatRTCChannelController", "subscribeRemoteVideoStream start, accid = " + accid +
                ", streamType = " + qcStreamType);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "subscribeRemoteVideoStream roomContext = null ");
            return -1;
        }
        // Only HIGH maps to the kit's HIGH. Every other value, null included, subscribes to LOW.
        NEVideoStreamType streamType = qcStreamType == QChatMediaVideoStreamType.HIGH ?
                NEVideoStreamType.HIGH : NEVideoStreamType.LOW;
        int result = roomContext.getRtcController().subscribeRemoteVideoStream(accid, streamType);
        CoreLog.debug("QChatRTCChannelController", "subscribeRemoteVideoStream end,accid = " + accid +
                ",streamType = " + qcStreamType + ",result = " + result);
        return result;
    }

    @Override
    public int subscribeRemoteVideoSubStream(String accid) {
        CoreLog.debug("QChatRTCChannelController", "subscribeRemoteVideoSubStream start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "subscribeRemoteVideoSubStream roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().subscribeRemoteVideoSubStream(accid);
        CoreLog.debug("QChatRTCChannelController", "subscribeRemoteVideoSubStream end, result = " + result);
        return result;
    }

    @Override
    public int switchCamera() {
        CoreLog.debug("QChatRTCChannelController", "switchCamera start");
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "switchCamera roomContext = null ");
            return -1;
        }
        if (!PermissionChecker.checkPermission(com.netease.nimlib.SdkContext.getContext(), Manifest.permission.CAMERA)) {
            CoreLog.error("QChatRTCChannelController", "switchCamera has no permission Manifest.permission.CAMERA");
            return 50001;
        }
        // Otherwise the RTC controller's result is returned unchanged.
        int result = roomContext.getRtcController().switchCamera();
        CoreLog.debug("QChatRTCChannelController", "switchCamera result = " + result);
        return result;
    }

    @Override
    public void unMuteAllAudio(final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "unMuteAllAudio start");
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unMuteAllAudio roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        // The async role check decides the whole outcome. Non-200 is reported as is, and denial as
        // 403 under ERROR_QCHAT.
        NIMClient.getService(QChatRoleService.class).checkPermission(
                new QChatCheckPermissionParam(serverId, channelId,
                        QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                            , Throwable throwable) {
                        if (code != 200) {
                            CoreLog.error("QChatRTCChannelController", "unMuteAllAudio checkPermission error,code = " + code);
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            return;
                        }
                        boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                        if (!hasPermission) {
                            CoreLog.debug("QChatRTCChannelController", "unMuteAllAudio checkPermission is false");
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                    "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                            return;
                        }
                        // The context is re-checked after the wait, since the room may have ended.
                        if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                            CoreLog.error("QChatRTCChannelController", "unMuteAllAudio roomContext = null ");
                            if (qcmCallback == null) {
                                return;
                            }
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                                    "RTC channel has end", null);
                            return;
                        }
                        final String roomUuid = getRoomContext(QChatRTCChannelControllerImpl.this).getRoomUuid();
                        // A plain "disable" value has no timestamp. Writing it again repeats the
                        // same value.
                        getRoomContext(QChatRTCChannelControllerImpl.this).updateRoomProperty(audioOffKey,
                                audioDisableValue, null, new ResultCallback<Unit>() {
                                    @Override
                                    public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                    ) {
                                        super.onResult(code, msg, info);
                                        CoreLog.debug("QChatRTCChannelController", "unMuteAllAudio result:channelId = " + roomUuid +
                                                " code = " + code + ",message = " + msg);
                                        qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                                    }
                                });
                    }
                });

        // Logged before the role check or the property write completes.
        CoreLog.debug("QChatRTCChannelController", "unMuteAllAudio end");
    }

    @Override
    public void unMuteAllVideo(final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "unMuteAllVideo start");
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unMuteAllVideo roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                    "RTC channel has end", null);
            return;
        }
        // Same async role check as unMuteAllAudio, using the camera resource.
        NIMClient.getService(QChatRoleService.class).checkPermission(
                new QChatCheckPermissionParam(serverId, channelId,
                        QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                    @Override
                    public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                            , Throwable throwable) {
                        if (code != 200) {
                            CoreLog.error("QChatRTCChannelController", "unMuteAllVideo checkPermission error,code = " + code);
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code, "check permission failed", null);
                            return;
                        }
                        boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                        if (!hasPermission) {
                            CoreLog.debug("QChatRTCChannelController", "unMuteAllVideo checkPermission is false");
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                    "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                            return;
                        }
                        // The context is re-checked because the room may have ended during the
                        // permission request.
                        if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                            CoreLog.error("QChatRTCChannelController", "unMuteAllVideo roomContext = null ");
                            if (qcmCallback == null) {
                                return;
                            }
                            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                                    "RTC channel has end", null);
                            return;
                        }
                        final String roomUuid = getRoomContext(QChatRTCChannelControllerImpl.this).getRoomUuid();
                        // After this write, members may turn their cameras on again without the
                        // camera role being checked.
                        getRoomContext(QChatRTCChannelControllerImpl.this).updateRoomProperty(videoOffKey,
                                videoDisableValue, null, new ResultCallback<Unit>() {
                                    @Override
                                    public void onResult(int code, @Nullable String msg, @Nullable Unit info
                                    ) {
                                        super.onResult(code, msg, info);
                                        CoreLog.debug("QChatRTCChannelController", "unmuteAllVideo result:channelId = " + roomUuid +
                                                " code = " + code + ",message = " + msg);
                                        qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
                                    }
                                });
                    }
                });

        CoreLog.debug("QChatRTCChannelController", "unMuteAllVideo end");
    }

    @Override
    public void unMuteAudio(final String accid, final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "unMuteAudio start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unMuteAudio roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        // Decided from the room properties as they are at call time.
        if (!isAudioMutedByHost()) {
            // The local branch also runs the RECORD_AUDIO device check, inside unmuteMyAudio3.
            if (TextUtils.equals(accid, roomContext.getLocalMember().getUuid())) {
                CoreLog.debug("QChatRTCChannelController", "unmuteMyAudio");
                unmuteMyAudio3(qcmCallback);
            } else {
                CoreLog.debug("QChatRTCChannelController", "unmuteMemberAudio");
                unmuteMemberAudio3(accid, qcmCallback);
            }
        } else {
            // Role check that gates unmuting while the audioOff prefix is set. Failure and denial
            // are reported as in the other role checks.
            NIMClient.getService(QChatRoleService.class).checkPermission(
                    new QChatCheckPermissionParam(serverId, channelId,
                            QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE))
                    .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                        @Override
                        public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                                , Throwable throwable) {
                            if (code != 200) {
                                CoreLog.error("QChatRTCChannelController", "unMuteAudio checkPermission error,code = " + code);
                                qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code,
                                        "check permission failed", null);
                                return;
                            }
                            boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                            if (!hasPermission) {
                                CoreLog.debug("QChatRTCChannelController", "unMuteAudio checkPermission is false");
                                qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                        "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE", null);
                                return;
                            }
                            // The context is re-checked after the async check, so the local-uuid
                            // read below does not run on a cleared context.
                            if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                                CoreLog.error("QChatRTCChannelController", "unMuteAudio roomContext = null ");
                                if (qcmCallback == null) {
                                    return;
                                }
                                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                                return;
                            }
                            // The local uuid is read again from the current context rather than
                            // reused from before the check.
                            if (TextUtils.equals(accid, getRoomContext(QChatRTCChannelControllerImpl.this).getLocalMember().getUuid())) {
                                CoreLog.debug("QChatRTCChannelController", "unmuteMyAudio");
                                // Goes through the *2 helpers, which forward to the same *3
                                // methods the direct path uses. Both paths therefore run the same
                                // context and device checks.
                                unmuteMyAudio2(QChatRTCChannelControllerImpl.this, qcmCallback);
                            } else {
                                CoreLog.debug("QChatRTCChannelController", "unmuteMemberAudio");
                                unmuteMemberAudio2(QChatRTCChannelControllerImpl.this, accid, qcmCallback);
                            }
                        }
                    });

        }
    }

    @Override
    public void unMuteVideo(final String accid, final QCMCallback<Void> qcmCallback) {
        CoreLog.debug("QChatRTCChannelController", "unMuteVideo start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unMuteVideo roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
            return;
        }
        // Decided from the videoOff property as it stands when this method is called.
        if (!isVideoMutedByHost()) {
            if (TextUtils.equals(accid, roomContext.getLocalMember().getUuid())) {
                CoreLog.debug("QChatRTCChannelController", "unmuteMyVideo");
                unmuteMyVideo3(qcmCallback);
            } else {
                CoreLog.debug("QChatRTCChannelController", "unmuteMemberVideo");
                unmuteMemberVideo3(accid, qcmCallback);
            }
        } else {
            // Role check for unmuting under a video mute-all. Any non-200 code or a denial is
            // reported under ERROR_QCHAT.
            NIMClient.getService(QChatRoleService.class).checkPermission(
                    new QChatCheckPermissionParam(serverId, channelId,
                            QChatRoleResource.RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA))
                    .setCallback(new RequestCallbackWrapper<QChatCheckPermissionResult>() {
                        @Override
                        public void onResult(int code, QChatCheckPermissionResult qChatCheckPermissionResult
                                , Throwable throwable) {
                            if (code != 200) {
                                CoreLog.error("QChatRTCChannelController", "unMuteVideo checkPermission error,code = " + code);
                                qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, code,
                                        "check permission failed", null);
                                return;
                            }
                            boolean hasPermission = qChatCheckPermissionResult.isHasPermission();
                            if (!hasPermission) {
                                CoreLog.debug("QChatRTCChannelController", "unMuteVideo checkPermission is false");
                                qcmCallback.onResult(QChatMediaErrorType.ERROR_QCHAT, 403,
                                        "no permission:RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA", null);
                                return;
                            }
                            // The context is re-checked after the async wait, since the room may
                            // have ended.
                            if (getRoomContext(QChatRTCChannelControllerImpl.this) == null) {
                                CoreLog.error("QChatRTCChannelController", "unMuteVideo roomContext = null ");
                                if (qcmCallback == null) {
                                    return;
                                }
                                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end", null);
                                return;
                            }
                            // The local uuid is read from the current context, then routed through
                            // the *2 helpers to the *3 unmute methods.
                            if (TextUtils.equals(accid, getRoomContext(QChatRTCChannelControllerImpl.this).getLocalMember().getUuid())) {
                                CoreLog.debug("QChatRTCChannelController", "unmuteMyVideo");
                                unmuteMyVideo2(QChatRTCChannelControllerImpl.this, qcmCallback);
                            } else {
                                CoreLog.debug("QChatRTCChannelController", "unmuteMemberVideo");
                                unmuteMemberVideo2(QChatRTCChannelControllerImpl.this, accid, qcmCallback);
                            }
                        }
                    });

        }
        // Logged once the request is started, before any async result.
        CoreLog.debug("QChatRTCChannelController", "unMuteVideo end");
    }

    @Override
    public int unsubscribeRemoteVideoStream(String accid, QChatMediaVideoStreamType qcStreamType) {
        CoreLog.debug("QChatRTCChannelController", "unsubscribeRemoteVideoStream start, accid = " + accid +
                ", streamType = " + qcStreamType);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "subscribeRemoteVideoStream roomContext = null ");
            return -1;
        }
        NEVideoStreamType streamType = qcStreamType == QChatMediaVideoStreamType.HIGH ?
                NEVideoStreamType.HIGH : NEVideoStreamType.LOW;
        int result = roomContext.getRtcController().unsubscribeRemoteVideoStream(accid, streamType);
        CoreLog.debug("QChatRTCChannelController", "unsubscribeRemoteVideoStream end, accid = " + accid +
                ",streamType = " + qcStreamType + ",result = " + result);
        return result;
    }

    @Override
    public int unsubscribeRemoteVideoSubStream(String accid) {
        CoreLog.debug("QChatRTCChannelController", "unsubscribeRemoteVideoSubStream start, accid = " + accid);
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unsubscribeRemoteVideoSubStream roomContext = null ");
            return -1;
        }
        int result = roomContext.getRtcController().unsubscribeRemoteVideoSubStream(accid);
        CoreLog.debug("QChatRTCChannelController", "unsubscribeRemoteVideoSubStream end, result = " + result);
        return result;
    }

    /**
     * Forwards to unmuteMyAudio3 on the given instance. The permission callbacks call it with the
     * outer this.
     */
    private void unmuteMyAudio2(QChatRTCChannelControllerImpl impl, QCMCallback<Void> qcmCallback) {
        impl.unmuteMyAudio3(qcmCallback);
    }

    /**
     * Forwards to unmuteMyVideo3 on the given instance, which runs its own context and CAMERA
     * checks.
     */
    private void unmuteMyVideo2(QChatRTCChannelControllerImpl impl, QCMCallback<Void> qcmCallback) {
        impl.unmuteMyVideo3(qcmCallback);
    }

    // True when everyone's microphone was switched off and self-unmuting is not allowed
    private boolean isAudioMutedByHost() {
        // Returns false when the room has ended, so callers then take the direct path, which
        // reports 1004 itself.
        if (roomContext == null) {
            return false;
        }
        Map<String, String> properties = roomContext.getRoomProperties();
        String audioOff = properties.get(audioOffKey);
        if (audioOff == null) {
            return false;
        }
        // Example: "offNotAllowSelfOn_12345" returns true, "disable" returns false, and a missing
        // key was already handled as false above.
        return audioOff.startsWith(audioOffNotAllowSelfOnValue);
    }

    /**
     * Forwards to unmuteMemberAudio3 on the given instance, which re-checks the context before
     * calling the kit.
     */
    private void unmuteMemberAudio2(QChatRTCChannelControllerImpl impl, String accid, QCMCallback<Void> qcmCallback) {
        impl.unmuteMemberAudio3(accid, qcmCallback);
    }

    /**
     * Forwards to unmuteMemberVideo3 on the given instance.
     */
    private void unmuteMemberVideo2(QChatRTCChannelControllerImpl impl, String accid, QCMCallback<Void> qcmCallback) {
        impl.unmuteMemberVideo3(accid, qcmCallback);
    }

    /**
     * Drops the ids and the context, but keeps the listeners. Registered listeners stay in the
     * set, and later calls only take the null-context branches.
     */
    private void clearState() {
        serverId = 0;
        channelId = 0;
        roomContext = null;
    }

    /**
     * Public read of the current context. It returns null once onRoomEnded has run.
     */
    public NERoomContext getRoomContext() {
        return roomContext;
    }

    // True when everyone's camera was switched off and self-unmuting is not allowed
    private boolean isVideoMutedByHost() {
        if (roomContext == null) {
            return false;
        }
        Map<String, String> properties = roomContext.getRoomProperties();
        String videoOff = properties.get(videoOffKey);
        if (videoOff == null) {
            return false;
        }
        return videoOff.startsWith(videoOffNotAllowSelfOnValue);
    }

    /**
     * Shared end point for unmuting one's own microphone, from both the direct and role-checked
     * paths. The context is checked again because this can run from an async callback after the
     * room ended.
     */
    private void unmuteMyAudio3(QCMCallback<Void> qcmCallback) {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unMuteMyAudio roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004, "RTC channel has end",
                    null);
            return;
        }
        // Without RECORD_AUDIO, it fails with ERROR_RTC 40000 and never calls the kit, matching
        // the code used by muteAudio.
        if (!PermissionChecker.checkPermission(com.netease.nimlib.SdkContext.getContext(),
                Manifest.permission.RECORD_AUDIO)) {
            CoreLog.error("QChatRTCChannelController", "unMuteMyAudio has no permission Manifest.permission.RECORD_AUDIO");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 40000,
                    "has no permission Manifest.permission.RECORD_AUDIO", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        // The kit's code and message go back under ERROR_RTC, whatever the outcome.
        roomContext.getRtcController().unmuteMyAudio(new ResultCallback<Unit>() {

            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "unmuteMyAudio result:channelId = " + roomUuid +
                        " code = " + code + ",message = " + msg);
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
            }
        });
    }

    /**
     * Shared end point for unmuting one's own camera. It re-checks the context, then requires the
     * CAMERA permission, reporting 50001 when it is missing, before calling unmuteMyVideo.
     */
    private void unmuteMyVideo3(QCMCallback<Void> qcmCallback) {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unmuteMyVideo roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                    "RTC channel has end", null);
            return;
        }
        if (!PermissionChecker.checkPermission(com.netease.nimlib.SdkContext.getContext(),
                Manifest.permission.CAMERA)) {
            CoreLog.error("QChatRTCChannelController", "muteMyVideo has no permission Manifest.permission.CAMERA");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 50001,
                    "has no permission Manifest.permission.CAMERA", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        // The result is forwarded under ERROR_RTC with the kit's code and message.
        roomContext.getRtcController().unmuteMyVideo(new ResultCallback<Unit>() {

            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "unmuteMyVideo result:channelId = " + roomUuid +
                        " code = " + code + ",message = " + msg);
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
            }
        });
    }

    /**
     * Unmutes another member's microphone. No device permission is checked, since no local
     * hardware is involved. Only the context is re-checked before the call.
     */
    private void unmuteMemberAudio3(final String accid, final QCMCallback<Void> qcmCallback) {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unMuteMemberAudio roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                    "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        // The result is forwarded under ERROR_RTC. Whether the member's microphone actually turns
        // on is up to the kit and that member's client.
        roomContext.getRtcController().unmuteMemberAudio(accid, new ResultCallback<Unit>() {


            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "unMuteMemberAudio accid = " + accid + " result:channelId = " + roomUuid +
                        " code = " + code + ",message = " + msg);
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
            }
        });
    }

    /**
     * Unmutes another member's camera. It re-checks the context, then sends unmuteMemberVideo for
     * the accid and forwards the kit's result under ERROR_RTC.
     */
    private void unmuteMemberVideo3(final String accid, final QCMCallback<Void> qcmCallback) {
        if (roomContext == null) {
            CoreLog.error("QChatRTCChannelController", "unmuteMemberVideo roomContext = null ");
            if (qcmCallback == null) {
                return;
            }
            qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, 1004,
                    "RTC channel has end", null);
            return;
        }
        final String roomUuid = roomContext.getRoomUuid();
        roomContext.getRtcController().unmuteMemberVideo(accid, new ResultCallback<Unit>() {

            @Override
            public void onResult(int code, @Nullable String msg, @Nullable Unit info
            ) {
                CoreLog.debug("QChatRTCChannelController", "unmuteMemberVideo accid = " + accid + " result:channelId = " + roomUuid +
                        " code = " + code + ",message = " + msg);
                qcmCallback.onResult(QChatMediaErrorType.ERROR_RTC, code, msg, null);
            }
        });
    }
}
