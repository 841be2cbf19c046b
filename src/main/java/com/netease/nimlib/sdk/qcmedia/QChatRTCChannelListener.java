package com.netease.nimlib.sdk.qcmedia;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioOuputDevice;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaEndReason;
import com.netease.nimlib.sdk.qcmedia.model.QChatMemberVolumeInfo;

import java.util.List;

/**
 * Receives channel events. Register it with addRTCChannelListener and remove it with
 * removeRTCChannelListener when it is no longer needed, so it stops receiving callbacks.
 */
public interface QChatRTCChannelListener {

    /**
     * 房间 RTC 出错回调
     *
     * @param errorCode 错误码
     */
    void onRtcChannelError(int errorCode);

    /**
     * 有用户加入房间
     * @param accids 用户的accid
     */
    void onMemberJoinRTCChannel(List<String> accids);

    /**
     * 有用户离开房间
     * @param accids 用户的accid
     */
    void onMemberLeaveRTCChannel(List<String> accids);

    /**
     * 房间结束的回调
     *
     * @param reason 结束的原因
     *
     */
    void onRTCChannelEnded(QChatMediaEndReason reason);

    /**
     * 房间内音量信息的回调
     *
     * @param speakers   房间内每个说话者的音量
     * @param totalVolume 总音量
     */
    void onRtcAudioVolumeIndication(List<QChatMemberVolumeInfo> speakers, int totalVolume);

    /**
     * 通知某个uuid的用户音频禁用，开启
     * @param uuid 用户的uid
     * @param muted 是否禁用
     * @param operatorUid 操作用户的uid
     */
    void onMemberAudioMuteChanged(String uuid, boolean muted, String operatorUid);

    /**
     * 通知某个uuid的用户视频禁止，开启
     * @param uuid 用户的uid
     * @param muted 是否禁用
     * @param operatorUid 操作用户的uid
     */
    void onMemberVideoMuteChanged(String uuid, boolean muted, String operatorUid);

    /**
     * 通知某个uuid的用户屏幕共享状态改变
     * @param uuid 用户的uid
     * @param on 是否开启
     * @param operatorUid 操作用户的uid
     */
    void onMemberScreenShareStateChanged(String uuid, boolean on, String operatorUid);

    /**
     * 通知用户使用的输出设备发生改变
     * @param  device 当前的输出设备
     */
    void onRtcAudioOutputDeviceChanged(QChatMediaAudioOuputDevice device);
}
