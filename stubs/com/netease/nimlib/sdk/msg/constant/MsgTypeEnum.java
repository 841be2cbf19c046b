/*
 * Stand-in for the NetEase IM SDK's message types (a robot's message, a call record).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    robot,
    avchat
}
