/*
 * Finishes connect once the RTC channel join returns. On code 0 it builds a channel controller
 * from the kit's stored server and channel ids and the joined room context, stores it in the kit
 * and attaches the kit's RTC channel listener, which makes isConnected true. The caller's callback
 * then gets the raw code under ERROR_RTC on success and failure alike, so the caller tells them
 * apart by a code of 0.
 */
package com.netease.nimlib.qcmedia;

import com.netease.nimlib.log.core.base.NimLog;
import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;

import androidx.annotation.Nullable;

import kotlin.Unit;

class JoinRtcChannelCallback implements NECallback<Unit> {

    private final JoinRoomCallback joinRoomCallback;
    private final NERoomContext roomContext;

    JoinRtcChannelCallback(JoinRoomCallback joinRoomCallback, NERoomContext roomContext) {
        this.joinRoomCallback = joinRoomCallback;
        this.roomContext = roomContext;
    }

    @Override
    public void onResult(int code, @Nullable String message, @Nullable Unit unit) {
        NimLog.info("QChatMediaKit", "connect joinRtcChannel result:channelId = " + joinRoomCallback.channelId + " code = " + code + ",message = " + message);
        if (code == 0) {
            QChatMediaKitImpl outer = joinRoomCallback.outer;
            // The ids come from the kit's fields, which joinRtcRoom set before joining, not from
            // the callback's own channelId.
            QChatRTCChannelControllerImpl channel = new QChatRTCChannelControllerImpl(QChatMediaKitImpl.getServerId(outer), QChatMediaKitImpl.getChannelId(outer), roomContext);
            QChatMediaKitImpl.setChannel(outer, channel);
            QChatMediaKitImpl.getChannel(outer).addRTCChannelListener(QChatMediaKitImpl.getRtcChannelListener(outer));
        }
        // The channel is set up before the caller is told, so a successful join connects the kit
        // even when the caller passed no callback.
        if (joinRoomCallback.callback == null) {
            return;
        }
        joinRoomCallback.callback.onResult(com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType.ERROR_RTC, code, message, null);
    }

}
