/*
 * Stand-in for the NetEase IM SDK's NOS (file storage) thumbnail parameters.
 */
package com.netease.nimlib.sdk.nos.model;

public class NosThumbParam {

    public enum ThumbType {
        Crop
    }
}
