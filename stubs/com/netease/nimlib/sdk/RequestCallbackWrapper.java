// Stands in for the IM SDK's request callback: one method with the code (200 = success), the
// result and any exception.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {

    public abstract void onResult(int code, T result, Throwable exception);
}
