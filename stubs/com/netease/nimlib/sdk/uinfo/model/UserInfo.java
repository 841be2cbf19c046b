/*
 * Stand-in for the NetEase IM SDK's user profile: display name and avatar URL.
 */
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {

    String getName();

    String getAvatar();
}
