// Stands in for the room kit's room listener: the room's events, as one device hears them.
package com.netease.yunxin.kit.roomkit.api;

import com.netease.yunxin.kit.roomkit.api.model.NEAudioOutputDevice;
import com.netease.yunxin.kit.roomkit.api.model.NEMemberVolumeInfo;

import java.util.List;
import java.util.Map;

public interface NERoomListener {

    void onRoomEnded(NERoomEndReason reason);

    void onMemberJoinRoom(List<? extends NERoomMember> members);

    void onMemberLeaveRoom(List<? extends NERoomMember> members);

    void onMemberNameChanged(NERoomMember member, String name);

    void onMemberJoinChatroom(List<? extends NERoomMember> members);

    void onMemberLeaveChatroom(List<? extends NERoomMember> members);

    void onMemberJoinRtcChannel(List<? extends NERoomMember> members);

    void onMemberLeaveRtcChannel(List<? extends NERoomMember> members);

    void onRtcAudioOutputDeviceChanged(NEAudioOutputDevice device);

    void onMemberVideoMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy);

    void onMemberAudioMuteChanged(NERoomMember member, boolean mute, NERoomMember operateBy);

    void onMemberScreenShareStateChanged(NERoomMember member, boolean isSharing, NERoomMember operateBy);

    void onRoomLiveStateChanged(NERoomLiveState state);

    void onRoomLockStateChanged(boolean isLocked);

    void onReceiveChatroomMessages(List<? extends NERoomChatMessage> messages);

    void onRtcAudioVolumeIndication(List<NEMemberVolumeInfo> volumes, int totalVolume);

    void onRtcChannelError(int code);

    void onRtcVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onRoomPropertiesChanged(Map<String, String> properties);

    void onRoomPropertiesDeleted(Map<String, String> properties);

    void onMemberRoleChanged(NERoomMember member, NERoomRole oldRole, NERoomRole newRole);

    void onMemberPropertiesChanged(NERoomMember member, Map<String, String> properties);

    void onMemberPropertiesDeleted(NERoomMember member, Map<String, String> properties);

    void onWhiteboardError(int code, String message);

    void onMemberWhiteboardStateChanged(NERoomMember member, boolean isOpen, NERoomMember operateBy);
}
