// Stand-in for the NetEase logging kit's ALog: writes to android.util.Log.
package com.netease.yunxin.kit.alog;

import android.util.Log;

public class ALog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs an API call with its parameters.
     */
    public static void dApi(String tag, ParameterMap params) {
        Log.d(tag, String.valueOf(params));
    }
}
