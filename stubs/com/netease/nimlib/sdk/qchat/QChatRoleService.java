// Stands in for the IM SDK's QChat role service: whether the signed-in account holds a resource
// permission in a server's channel, from the stand-in's data (a non-member holds none: 404).
package com.netease.nimlib.sdk.qchat;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.qchat.param.QChatCheckPermissionParam;
import com.netease.nimlib.sdk.qchat.result.QChatCheckPermissionResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class QChatRoleService {

    /** "serverId/channelId/account/resource" of each permission granted. */
    private static final Set<String> grants = new HashSet<>(Arrays.asList(
            "1/10/alice/RTC_CHANNEL_OPEN_CLOSE_EVERYONE_MICROPHONE",
            "1/10/bob/RTC_CHANNEL_OPEN_CLOSE_EVERYONE_CAMERA"));

    public InvocationFuture<QChatCheckPermissionResult> checkPermission(QChatCheckPermissionParam param) {
        String account = NIMClient.getCurrentAccount();
        if (!QChatServerService.members.contains(param.getServerId() + "/" + account)) {
            return new InvocationFuture<>(404, null);
        }
        String grant = param.getServerId() + "/" + param.getChannelId() + "/" + account + "/" + param.getResource();
        return new InvocationFuture<>(200, new QChatCheckPermissionResult(grants.contains(grant)));
    }
}
