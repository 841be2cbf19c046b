/*
 * Handles the result of joining a room, the first step of connect. A failure or a null room
 * context is reported to the caller as an RTC error. A room context leads on to joining its RTC
 * channel, whose outcome JoinRtcChannelCallback handles using the fields kept here.
 */
package com.netease.nimlib.qcmedia;

import com.netease.nimlib.log.core.base.NimLog;
import com.netease.nimlib.sdk.qcmedia.QCMCallback;
import com.netease.yunxin.kit.roomkit.api.NECallback2;
import com.netease.yunxin.kit.roomkit.api.NERoomContext;

import androidx.annotation.Nullable;

class JoinRoomCallback extends NECallback2<NERoomContext> {

    /**
     * These fields are package-visible because JoinRtcChannelCallback reads the channel id for
     * logging, the caller's callback and the kit from them.
     */
    final long channelId;
    final QCMCallback callback;
    final QChatMediaKitImpl outer;

    JoinRoomCallback(QChatMediaKitImpl outer, long channelId, QCMCallback callback) {
        this.outer = outer;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, @Nullable String errorMsg) {
        NimLog.info("QChatMediaKit", "connect joinRoom error:channelId = " + channelId + " code = " + errorCode + ",message = " + errorMsg);
        if (callback == null) {
            return;
        }
        callback.onResult(com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType.ERROR_RTC, errorCode, errorMsg, null);
    }

    @Override
    public void onSuccess(@Nullable NERoomContext neRoomContext) {
        if (neRoomContext == null) {
            if (callback == null) {
                return;
            }
            callback.onResult(com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType.ERROR_RTC, -1, "get NERoomContext is null ", null);
            return;
        }
        // The room context travels with the next callback, so the controller built after the
        // channel join wraps this same room.
        neRoomContext.getRtcController().joinRtcChannel(new JoinRtcChannelCallback(this, neRoomContext));
    }

}
