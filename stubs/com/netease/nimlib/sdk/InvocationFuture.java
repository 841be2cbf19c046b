// Stands in for the IM SDK's call future: the in-memory service has worked the answer out, and
// setCallback delivers it on the main thread, where the SDK's answers arrive.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {

    private final int code;
    private final T result;

    public InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(RequestCallbackWrapper<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, result, null));
    }
}
