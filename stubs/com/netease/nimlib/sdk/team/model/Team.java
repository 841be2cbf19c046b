/*
 * Stand-in for the NetEase IM SDK's team (group) record: icon, name and member count.
 */
package com.netease.nimlib.sdk.team.model;

public interface Team {

    String getIcon();

    String getName();

    int getMemberCount();
}
