package com.netease.nimlib.qcmedia;

import com.netease.yunxin.kit.roomkit.api.NECallback;

/**
 * A room-kit callback with an empty result handler, so the anonymous callbacks here override only
 * what they need and may call super.onResult.
 */
class ResultCallback<T> implements NECallback<T> {

    /**
     * Does nothing, so an override that calls super.onResult adds no side effect.
     */
    @Override
    public void onResult(int code, String msg, T info) {
    }
}
