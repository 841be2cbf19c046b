// Stands in for the IM SDK's auth service: logout ends the IM session, and with it the QChat
// session that rides on it; both status observers hear LOGOUT on the main thread.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.qchat.QChatServiceObserver;

public class AuthService {

    public void logout() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NIMClient.getService(AuthServiceObserver.class).statusChanged(StatusCode.LOGOUT);
            NIMClient.getService(QChatServiceObserver.class).statusChanged(StatusCode.LOGOUT);
        });
    }
}
