// Stands in for the room kit's auth service of one device: login with a dynamic token the QChat
// service stand-in issued to that account for this device, renewal, logout, and TOKEN_EXPIRED to
// the auth listeners when the token in use runs out.
package com.netease.yunxin.kit.roomkit.api.service;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.qchat.inner.sdk.services.QChatRTCChannelService;
import com.netease.yunxin.kit.roomkit.api.NECallback;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.RoomServer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;

public class NEAuthService {

    private final NERoomKit kit;
    private final Set<NEAuthListener> listeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tokenExpired = () -> {
        for (NEAuthListener listener : listeners) {
            listener.onAuthEvent(NEAuthEvent.TOKEN_EXPIRED);
        }
    };
    /** The logged-in account, null when logged out. */
    String account;

    public NEAuthService(NERoomKit kit) {
        this.kit = kit;
    }

    public void loginByDynamicToken(String account, String token, NECallback<Unit> callback) {
        if (!kit.isInitialized()) {
            RoomServer.fail(callback, 401, "room kit not initialized");
        } else if (!useToken(account, token)) {
            RoomServer.fail(callback, 401, "token invalid");
        } else {
            this.account = account;
            RoomServer.ok(callback);
        }
    }

    public void renewToken(String token, NECallback<Unit> callback) {
        if (account != null && useToken(account, token)) {
            RoomServer.ok(callback);
        } else {
            RoomServer.fail(callback, 401, "token invalid");
        }
    }

    public boolean isLoggedIn() {
        return account != null;
    }

    public void logout(NECallback<Unit> callback) {
        account = null;
        handler.removeCallbacks(tokenExpired);
        RoomServer.ok(callback);
    }

    public void addAuthListener(NEAuthListener listener) {
        listeners.add(listener);
    }

    /** Takes the token when it was issued to the account for this device and has not run out. */
    private boolean useToken(String account, String token) {
        long left = QChatRTCChannelService.tokenExpiry(kit.getDeviceId(), account, token) - SystemClock.elapsedRealtime();
        if (left <= 0) {
            return false;
        }
        handler.removeCallbacks(tokenExpired);
        handler.postDelayed(tokenExpired, left);
        return true;
    }
}
