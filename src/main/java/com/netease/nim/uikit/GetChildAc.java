package com.netease.nim.uikit;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import app.ui.UserHelper;

/**
 * Finds an app screen by its simple class name among the activities the manifest declares, so that
 * UI-kit side code can open screens living in the app's packages.
 */
public class GetChildAc {

    public static Class<?> getParentAc(String simpleName) {
        try {
            ActivityInfo[] activities = UserHelper.getContext().getPackageManager()
                    .getPackageInfo(UserHelper.getContext().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities) {
                // Matching on "." plus the name means a longer class name that merely ends the
                // same way does not match. When two packages declare the same simple name, the
                // first one listed wins.
                if (activity.name.endsWith("." + simpleName)) {
                    return Class.forName(activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no declared activity has that simple name.
        throw new IllegalArgumentException("no activity named " + simpleName + " in the manifest");
    }
}
