/*
 * Stand-in for the IM UI kit's image picker helper: pickImage opens PickImageActivity, which lets
 * the system picker choose an image and answers the caller's request with the image copied to a
 * local file, its path in extra "file_path" (scaled and cut to the option's size when crop is set).
 */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Intent;

public class PickImageHelper {

    public static class PickImageOption {
        public int titleResId;
        public boolean crop;
        public boolean multiSelect;
        public int cropOutputImageWidth;
        public int cropOutputImageHeight;
    }

    public static void pickImage(Activity activity, int requestCode, PickImageOption option) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("title", activity.getString(option.titleResId));
        if (option.crop) {
            intent.putExtra("width", option.cropOutputImageWidth);
            intent.putExtra("height", option.cropOutputImageHeight);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
