package com.netease.nim.uikit.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * A request's callback: the body is parsed with fastjson into the subclass's type argument T and
 * handed to onResponse; a transport error, an HTTP error or a body that does not parse goes to
 * onError. Both run on the main thread.
 */
public abstract class JsonCallback<T> {

    /**
     * Bound to the main looper, so both onResponse and onError run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onResponse(T response);

    /**
     * The default only logs. Subclasses override it to tell the user.
     */
    public void onError(Call call, Exception e, int id) {
        Log.w("JsonCallback", "request failed: " + call.request().url(), e);
    }

    /**
     * Called by the HTTP client off the main thread with the response's status and body.
     */
    public void handleResponse(final Call call, int status, String body) {
        // Only 2xx statuses are parsed. Any other status goes to onError as "HTTP" followed by the
        // code.
        if (status < 200 || status >= 300) {
            handleFailure(call, new IOException("HTTP " + status));
            return;
        }
        final T parsed;
        try {
            parsed = JSON.parseObject(body, responseType());
            // fastjson gives null for an empty body. That is turned into a failure so onResponse
            // never receives null.
            if (parsed == null) {
                throw new IOException("empty body");
            }
        } catch (Exception e) {
            handleFailure(call, e);
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onResponse(parsed);
            }
        });
    }

    public void handleFailure(final Call call, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // id is always 0 here.
                onError(call, e, 0);
            }
        });
    }

    /**
     * Reads T from the direct superclass. A callback must therefore be a direct subclass with a
     * concrete type argument, for example new JsonCallback<UploadBean>() {}, or the cast fails.
     */
    private Type responseType() {
        Type type = getClass().getGenericSuperclass();
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }
}
