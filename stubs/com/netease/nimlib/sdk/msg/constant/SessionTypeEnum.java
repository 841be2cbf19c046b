/*
 * Stand-in for the NetEase IM SDK's session type: a one-to-one chat or a team chat.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team
}
