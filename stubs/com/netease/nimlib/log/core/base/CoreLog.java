// Stands in for the IM SDK's core log: to the Android log.
package com.netease.nimlib.log.core.base;

import android.util.Log;

public class CoreLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
