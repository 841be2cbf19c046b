/*
 * Splits the single onResult callback into onSuccess and onError hooks, both empty by default, so
 * subclasses override only the ones they need.
 */
package com.netease.nimlib.sdk.qcmedia;

import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaErrorType;

import androidx.annotation.Nullable;

/**
 * 回调接口，用于处理rtc和服务器返回的错误码
 */
public abstract class QCMCallback2<T> implements QCMCallback<T> {

    @Override
    public void onResult(QChatMediaErrorType errorType, int errorCode, @Nullable String msg, @Nullable T data) {
        // Each source has its own success code: 0 for RTC and 200 for QChat. For example,
        // ERROR_QCHAT with code 0 still goes to onError.
        if ((errorType == QChatMediaErrorType.ERROR_RTC && errorCode == 0)
                || (errorType == QChatMediaErrorType.ERROR_QCHAT && errorCode == 200)) { //errorCode是int型
            onSuccess(data);
        } else {
            onError(errorType, errorCode, msg);
        }
    }

    public void onSuccess(T result){

    }

    public void onError(QChatMediaErrorType errorType, int errorCode, String msg){

    }


}
