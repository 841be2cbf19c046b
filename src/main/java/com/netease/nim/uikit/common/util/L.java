/*
 * Writes debug messages to the Android log under the tag "L".
 */
package com.netease.nim.uikit.common.util;

import android.util.Log;

/**
 * Debug log lines.
 */
public class L {

    public static void iz(String message) {
        Log.d("L", message);
    }
}
