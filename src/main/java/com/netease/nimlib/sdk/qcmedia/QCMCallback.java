package com.netease.nimlib.sdk.qcmedia;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;

import androidx.annotation.Nullable;

/**
 * 回调接口
 */
public interface QCMCallback<T> {
    /**
     * msg and data may both be null, so implementations must check before use.
     */
    void onResult(QChatMediaErrorType errorType, int errorCode, @Nullable String msg, @Nullable T data);
}
