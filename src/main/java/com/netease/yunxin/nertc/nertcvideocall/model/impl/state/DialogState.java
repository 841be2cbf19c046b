/*
 * The "dialog" state, in which errorCode accepts OP_HANGUP and OP_SWITCH_CALL_TYPE and returns
 * ERROR_STATE for all other operations.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.nertc.nertcvideocall.model.impl.P2PInfoRecorder;

/**
 * 通话中：可以挂断或切换音视频
 */
public class DialogState extends CallState {

    public DialogState(P2PInfoRecorder recorder) {
        super(recorder, "dialog", OP_HANGUP, OP_SWITCH_CALL_TYPE);
    }
}
