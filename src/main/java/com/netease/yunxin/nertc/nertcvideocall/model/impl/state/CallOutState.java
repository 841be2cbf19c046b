/*
 * The "callOut" state, in which errorCode accepts only OP_CANCEL and returns ERROR_STATE for every
 * other operation.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.nertc.nertcvideocall.model.impl.P2PInfoRecorder;

/**
 * 呼叫中：只能取消呼叫
 */
public class CallOutState extends CallState {

    public CallOutState(P2PInfoRecorder recorder) {
        super(recorder, "callOut", OP_CANCEL);
    }
}
