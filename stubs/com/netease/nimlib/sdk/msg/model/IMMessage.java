/*
 * Stand-in for the NetEase IM SDK's message (com.netease.nimlib.sdk.msg.model.IMMessage): who sent
 * it, the session it belongs to, its direction, type and attachment.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public interface IMMessage {

    String getFromAccount();

    String getSessionId();

    MsgDirectionEnum getDirect();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();
}
