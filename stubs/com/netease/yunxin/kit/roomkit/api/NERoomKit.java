// Stands in for the room kit's entry class: one device's kit, with its device id, auth service and
// room service. getInstance() is this phone's kit; the example and tests make other phones' kits
// with the constructor.
package com.netease.yunxin.kit.roomkit.api;

import android.content.Context;
import android.text.TextUtils;

import com.netease.yunxin.kit.roomkit.api.service.NEAuthService;
import com.netease.yunxin.kit.roomkit.api.service.NERoomService;

import java.util.UUID;

import kotlin.Unit;

public class NERoomKit {

    private static final NERoomKit instance = new NERoomKit();

    private final String deviceId = UUID.randomUUID().toString();
    private final NEAuthService authService = new NEAuthService(this);
    private final NERoomService roomService = new NERoomService(this);
    private boolean initialized;

    public static NERoomKit getInstance() {
        return instance;
    }

    /** Needs the app key. */
    public void initialize(Context context, NERoomKitOptions options, NECallback<Unit> callback) {
        initialized = !TextUtils.isEmpty(options.appKey);
        if (initialized) {
            RoomServer.ok(callback);
        } else {
            RoomServer.fail(callback, 400, "app key missing");
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public NEAuthService getAuthService() {
        return authService;
    }

    public NERoomService getRoomService() {
        return roomService;
    }
}
