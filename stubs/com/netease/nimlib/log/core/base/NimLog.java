// Stands in for the IM SDK's log: to the Android log.
package com.netease.nimlib.log.core.base;

import android.util.Log;

public class NimLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
