/*
 * Declares the entry point for channel audio and video. A caller initializes it with an Android
 * context, and optionally a server config, then connects to a server and channel by id. Channel
 * work then goes through the returned controller and through the channel info and online member
 * queries. Results of the asynchronous calls come back through QCMCallback, while isInitialized
 * and isConnected report state directly. The nested Companion holds one shared implementation
 * instance.
 */
package com.netease.nimlib.sdk.qcmedia;

import android.content.Context;

import com.netease.nimlib.qcmedia.QChatMediaKitImpl;
import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaServerConfig;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;

import java.util.List;

/**
 * 音视频类
 * 使用该功能包含类{@link QChatRTCChannelController}
 */

public interface QChatMediaKit{

    /**
     * 初始化
     * @param context Android应用上下文
     */
    void initialize(Context context, QCMCallback<Void> callback);

    /**
     * This overload also takes a server config, whose only field is an RTC channel server address.
     */
    void initialize(Context context, QChatMediaServerConfig serverConfig, QCMCallback<Void> callback);


    /**
     * 是否已初始化
     * @return 是否已初始化
     */
    boolean isInitialized();


    /**
     * 连接状态
     * @return 是否已连接
     */
    boolean isConnected();

    /**
     * 连接
     *
     * @param mediaType 音视频类型
     */
    void connect(long serverId, long channelId, QChatMediaType mediaType, QCMCallback<Void> callback);

    /**
     * 断开连接
     */
    void disConnect(QCMCallback<Void> callback);

    /**
     * 获取RTC频道控制器
     */
    QChatRTCChannelController getRTCChannelRoomController();

    /**
     * 获取RTC房间信息
     *
     * @param param RTC房间信息请求参数
     */
    void getRTCChannelInfo(QChatMediaGetRTCChannelInfoParam param, QCMCallback<QChatMediaRTCChannelInfo> callback);

    /**
     * 获取RTC房间在线成员信息
     *
     * @param param 查询参数
     */
    void getRTCChannelOnlineMembers(QChatMediaGetRTCChannelOnlineMembersParam param, QCMCallback<List<? extends QChatServerMember>> callback);

    /**
     * 更新RTC房间信息
     *
     * @param param RTC房间信息更新参数
     */
    void updateRTCChannelInfo(QChatMediaUpdateRTCChannelInfoParam param, QCMCallback<Void> callback);

    /**
     * 用于获取{@link QChatMediaKit}实例
     */
    public final static class Companion {
        /**
         * This is a static final field created when Companion is initialized, so every reader of
         * INSTANCE shares the same implementation object.
         */
        public final static QChatMediaKit INSTANCE = new QChatMediaKitImpl();
    }
}
