/*
 * Stand-in for the NetEase IM SDK's NOS thumbnail URL helper: asks the file storage for a thumbnail
 * of the given size by adding it to the image URL's query.
 */
package com.netease.nimlib.sdk.nos.util;

import com.netease.nimlib.sdk.nos.model.NosThumbParam;

import java.util.Locale;

public class NosThumbImageUtil {

    public static String makeImageThumbUrl(String url, NosThumbParam.ThumbType type, int width, int height) {
        return url + (url.contains("?") ? "&" : "?") + "thumbnail=" + width + "x" + height
                + "&type=" + type.name().toLowerCase(Locale.ROOT);
    }
}
