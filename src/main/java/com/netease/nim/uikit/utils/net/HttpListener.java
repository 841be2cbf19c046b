package com.netease.nim.uikit.utils.net;

/**
 * The outcome of an OkUtil request, on the main thread: the server's message on success, or the
 * reason it failed.
 */
public interface HttpListener {

    /**
     * Called with the server's message or the exception's message. Either can be null.
     */
    void error(String error);

    /**
     * On success the value is the response's msg string.
     */
    void result(Object result);
}
