// Stands in for the IM SDK's QChat RTC channel service, in memory: an RTC token per device, issued
// to the signed-in account with a TTL (the room kit stand-in logs in with it); each channel's RTC
// info; and a channel's online members, read from the room kit's room of the same id.
package com.netease.nimlib.qchat.inner.sdk.services;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelTokenParam;
import com.netease.nimlib.qchat.inner.sdk.param.QChatUpdateRTCChannelInfoParam;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelInfoResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelOnlineMembersResult;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelTokenResult;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.qchat.model.QChatRTCChannelInfo;
import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.yunxin.kit.roomkit.api.RoomServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All state lives in static maps of this process, unlike the IM SDK, whose QChat RTC calls go to
 * its server; nothing here survives a restart or is seen by another device.
 */
public class QChatRTCChannelService {

    /** Lifetime of an RTC token, in seconds. */
    private static final long TOKEN_TTL = 120;

    /** deviceId -> the token last issued there. */
    private static final Map<String, Token> tokens = new HashMap<>();
    /** "serverId/channelId" -> the channel's RTC info. */
    private static final Map<String, QChatRTCChannelInfo> channelInfos = new HashMap<>();

    public InvocationFuture<QChatGetRTCChannelTokenResult> getRTCChannelToken(QChatGetRTCChannelTokenParam param) {
        String account = NIMClient.getCurrentAccount();
        if (TextUtils.isEmpty(account)) {
            return new InvocationFuture<>(401, null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(param.getDeviceId(), new Token(account, token, SystemClock.elapsedRealtime() + TOKEN_TTL * 1000));
        return new InvocationFuture<>(200, new QChatGetRTCChannelTokenResult(token, TOKEN_TTL));
    }

    /**
     * For the room kit: when the token runs out (elapsedRealtime ms), or 0 when it is not the one last
     * issued to this account on this device.
     */
    public static long tokenExpiry(String deviceId, String account, String token) {
        Token issued = tokens.get(deviceId);
        return issued != null && issued.account.equals(account) && issued.token.equals(token) ? issued.expiry : 0;
    }

    public InvocationFuture<QChatGetRTCChannelInfoResult> getRTCChannelRoomInfo(QChatGetRTCChannelInfoParam param) {
        QChatRTCChannelInfo info = channelInfos.get(param.getServerId() + "/" + param.getChannelId());
        return new InvocationFuture<>(200, new QChatGetRTCChannelInfoResult(info != null ? info : new QChatRTCChannelInfo(null, null, null)));
    }

    public InvocationFuture<Void> updateRTCChannelInfo(QChatUpdateRTCChannelInfoParam param) {
        channelInfos.put(param.getServerId() + "/" + param.getChannelId(), param.getRtcChannelInfo());
        return new InvocationFuture<>(200, null);
    }

    public InvocationFuture<QChatGetRTCChannelOnlineMembersResult> getRTCChannelOnlineMembers(QChatGetRTCChannelOnlineMembersParam param) {
        List<QChatServerMember> members = new ArrayList<>();
        for (String accid : RoomServer.rtcMemberUuids(String.valueOf(param.getChannelId()))) {
            members.add(new QChatServerMember(accid));
        }
        return new InvocationFuture<>(200, new QChatGetRTCChannelOnlineMembersResult(members));
    }

    private static class Token {
        final String account;
        final String token;
        /** elapsedRealtime ms */
        final long expiry;

        Token(String account, String token, long expiry) {
            this.account = account;
            this.token = token;
            this.expiry = expiry;
        }
    }
}
