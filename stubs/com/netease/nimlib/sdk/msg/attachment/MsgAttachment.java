/*
 * Stand-in for the NetEase IM SDK's message attachment type: what a non-text message carries.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
