// Stands in for the IM SDK's QChat server service: the servers' members (the stand-in's data, in
// memory) and leaving a server, after which the QChat server sends the leaver a SERVER_ENTER_LEAVE
// system notification (OUT).
package com.netease.nimlib.sdk.qchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.qchat.enums.QChatInOutType;
import com.netease.nimlib.sdk.qchat.enums.QChatSystemNotificationType;
import com.netease.nimlib.sdk.qchat.model.QChatSystemNotification;
import com.netease.nimlib.sdk.qchat.model.systemnotification.QChatServerEnterLeaveAttachment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class QChatServerService {

    /** "serverId/account" of each server member. */
    static final Set<String> members = new HashSet<>(Arrays.asList("1/alice", "1/bob", "1/carol", "2/alice", "2/bob"));

    public InvocationFuture<Void> leaveServer(long serverId) {
        if (!members.remove(serverId + "/" + NIMClient.getCurrentAccount())) {
            return new InvocationFuture<>(404, null);
        }
        QChatSystemNotification notification = new QChatSystemNotification(QChatSystemNotificationType.SERVER_ENTER_LEAVE,
                serverId, 0, new QChatServerEnterLeaveAttachment(QChatInOutType.OUT));
        new Handler(Looper.getMainLooper()).post(() ->
                NIMClient.getService(QChatServiceObserver.class).received(Collections.singletonList(notification)));
        return new InvocationFuture<>(200, null);
    }
}
