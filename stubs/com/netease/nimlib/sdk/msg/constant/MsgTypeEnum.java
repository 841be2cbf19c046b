/*
 * Stand-in for the NetEase IM SDK's message types.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    robot
}
