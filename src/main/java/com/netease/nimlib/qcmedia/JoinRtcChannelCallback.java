package com.netease.nimlib.qcmedia;

import com.netease.nimlib.log.core.base.NimLog;
import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;

import d.b.q0;

import i.l2;

/**
 * Last step of connect: on success it stores the new controller on the kit and attaches the kit's
 * RTC listener.
 */
class JoinRtcChannelCallback implements NECallback<l2> {

    private final JoinRoomCallback joinRoomCallback;
    private final NERoomContext roomContext;

    JoinRtcChannelCallback(JoinRoomCallback joinRoomCallback, NERoomContext roomContext) {
        this.joinRoomCallback = joinRoomCallback;
        this.roomContext = roomContext;
    }

    @Override
    public void onResult(int code, @q0 String message, @q0 l2 unit) {
        NimLog.info("QChatMediaKit", "connect joinRtcChannel result:channelId = " + joinRoomCallback.channelId + " code = " + code + ",message = " + message);
        // With a null caller callback the result is discarded, including the channel setup below,
        // so the kit stays disconnected even after a successful join.
        if (joinRoomCallback.callback == null) {
            return;
        }
        if (code == 0) {
            QChatMediaKitImpl outer = joinRoomCallback.outer;
            // Uses the serverId and channelId currently stored on the kit, which joinRtcRoom set
            // before the join began.
            QChatRtcChannelControllerImpl channel = new QChatRtcChannelControllerImpl(QChatMediaKitImpl.getServerId(outer), QChatMediaKitImpl.getChannelId(outer), roomContext);
            QChatMediaKitImpl.setChannel(outer, channel);
            QChatMediaKitImpl.getChannel(outer).addRTCChannelListener(QChatMediaKitImpl.getRtcChannelListener(outer));
        }
        joinRoomCallback.callback.onResult(com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType.ERROR_RTC, code, message, null);
    }

}
