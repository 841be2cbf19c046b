// Stands in for the room kit's result callback: code 0 is success.
package com.netease.yunxin.kit.roomkit.api;

public interface NECallback<T> {

    void onResult(int code, String message, T data);
}
