package com.netease.nimlib.sdk.qcmedia.enums;

/**
 * 房间结束的原因
 */
public enum QChatMediaEndReason {
    /**
     * 本地用户主动离开房间。
     */
    LEAVE_BY_SELF,
    /**
     * 数据同步错误。
     */
    SYNC_DATA_ERROR,
    /**
     * 被自己踢出。
     */
    KICK_BY_SELF,
    /**
     * 被踢出房间。
     */
    KICK_OUT,
    /**
     * 成员关闭房间。
     */
    CLOSE_BY_MEMBER,
    /**
     * 房间生命周期结束。
     */
    END_OF_LIFE,
    /**
     * 房间没人了。
     */
    ALL_MEMBERS_OUT,
    /**
     * 后台关闭房间。
     */
    CLOSE_BY_BACKEND,
    /**
     * 登录状态出错。
     */
    LOGIN_STATE_ERROR,
    /**
     * 其他原因。
     */
    UNKNOWN;
}
