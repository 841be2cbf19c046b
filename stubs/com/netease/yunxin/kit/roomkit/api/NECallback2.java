// Stands in for the room kit's callback split into success (code 0) and error.
package com.netease.yunxin.kit.roomkit.api;

public abstract class NECallback2<T> implements NECallback<T> {

    @Override
    public void onResult(int code, String message, T data) {
        if (code == 0) {
            onSuccess(data);
        } else {
            onError(code, message);
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String message);
}
