/*
 * Stand-in for the NetEase IM SDK's team (group) record.
 */
package com.netease.nimlib.sdk.team.model;

public interface Team {

    String getIcon();
}
