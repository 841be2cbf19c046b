package com.netease.nimlib.sdk.qcmedia;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaVideoStreamType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaMember;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoView;

import java.util.List;

/**
 * Controls the RTC channel the kit is connected to. The int-returning methods report a status
 * code, while the others report through a QCMCallback.
 */
public interface QChatRTCChannelController {

    /**
     * 设置用户的视频视图
     *
     * @param videoCanvas
     *            视图控件
     * @param accid
     *            用户的accid
     */
    int setupVideoCanvas(QChatMediaVideoView videoCanvas, String accid);

     /**
     * 添加房间的监听器
     */
    void addRTCChannelListener(QChatRTCChannelListener listener);

    /**
     * 获取RTC房间内成员信息集
     */
    List<QChatMediaMember> getQChatMediaMembers();

    /**
     * 移除房间监听器
     */
    void removeRTCChannelListener(QChatRTCChannelListener listener);

    /**
     * 打开或关闭音量大小的提示，结果在{@link QChatRTCChannelListener#onRtcAudioVolumeIndication(List, int)}回调
     */
    int enableAudioVolumeIndication(boolean enable, int interval);

    /**
     * 关闭指定成员的音频。
     *
     * @param accid 指定成员的accid。
     * @param callback 用于查看返回是否成功
     */
    void muteAudio(String accid, QCMCallback<Void> callback);

    /**
     * Opposite of muteAudio for one member, and the outcome arrives through the callback.
     */
    void unMuteAudio(String accid, QCMCallback<Void> callback);

    /**
     * Applies to every member of the channel instead of a single accid.
     */
    void muteAllAudio(QCMCallback<Void> callback);

    void unMuteAllAudio(QCMCallback<Void> callback);

    /**
     * 获取本地用户的QChatMediaMember
     */
    QChatMediaMember getLocalQChatMediaMember();

    /**
     * 检查是否已开启扬声器播放
     */
    boolean isSpeakerphoneOn();

    /**
     * 设置指定远端用户的音频播放音量信号。
     *
     * @param volume   音量
     */
    int adjustUserPlaybackSignalVolume(String accid, int volume);

    /**
     * 是否使用扬声器播放语音。
     *
     * @param on 是否使用扬声器
     */
    int setSpeakerphoneOn(boolean on);


    /**
     * 打开指定成员的视频。
     */
    void unMuteVideo(String accid, QCMCallback<Void> callback);

    /**
     * 关闭指定成员的视频。
     */
    void muteVideo(String accid, QCMCallback<Void> callback);

    /**
     * Applies to every member of the channel. unMuteAllVideo reverses it.
     */
    void muteAllVideo(QCMCallback<Void> callback);

    void unMuteAllVideo(QCMCallback<Void> callback);

    /**
     * 切换前后摄像头。
     */
    int switchCamera();

    /**
     * 订阅远端视频大小流
     * @param  accid, 指定成员的accid
     * @param  streamType, 低清晰度或高清晰度视频流
     */
    int subscribeRemoteVideoStream(String accid, QChatMediaVideoStreamType streamType);

    /**
     * Takes the same stream type that was given to subscribeRemoteVideoStream for this member.
     */
    int unsubscribeRemoteVideoStream(String accid, QChatMediaVideoStreamType streamType);

    /**
     * 设置远端视频辅流视图
     * @param renderView 视图控件
     * @param uuid subUuid
     */
    int setupRemoteVideoSubStreamCanvas(QChatMediaVideoView renderView, String uuid);

    /**
     * 订阅接收远端视频辅流
     *
     * @param uuid 实时通话的user uuid
     */
    int subscribeRemoteVideoSubStream(String uuid);

    /**
     * 取消订阅远端视频辅流。
     *
     * @param uuid 实时通话的user uuid
     */
    int unsubscribeRemoteVideoSubStream(String uuid);


    /**
     * 开启屏幕共享。
     * @param intent  屏幕捕获的intent
     * @param projectionCallback 捕获屏幕的回调
     */
    void startScreenShare(Intent intent, MediaProjection.Callback projectionCallback, QCMCallback<Void> callback);

    /**
     * 停止当前用户的屏幕共享
     */
    void stopScreenShare(QCMCallback<Void> callback);

    /**
     * 获取正在共享屏幕的成员唯一id
     */
    String getScreenSharingUserUuid();

    /**
     * 主动停止成员的屏幕分享
     * @param accid 屏幕分享成员accid
     */
    void stopMemberScreenShare(String accid, QCMCallback<Void> callback);

    /**
     * 踢出指定成员
     */
    void kickMemberOut(String accid, QCMCallback<Void> callback);
}
