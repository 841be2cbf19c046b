package com.netease.nimlib.sdk.qcmedia;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;

import d.b.q0;

/**
 * 回调接口
 */
public interface QCMCallback<T> {
    /**
     * requestId and data may both be null, so implementations must check before use.
     */
    void onResult(QChatMediaErrorType errorType, int errorCode, @q0 String requestId, @q0 T data);
}
