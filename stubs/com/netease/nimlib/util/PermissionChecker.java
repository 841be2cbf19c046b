// Stands in for the IM SDK's permission check: whether the app holds a runtime permission.
package com.netease.nimlib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    public static boolean checkPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
