/*
 * The "idle" state, in which errorCode accepts only OP_CALL and returns ERROR_STATE for every
 * other operation.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.nertc.nertcvideocall.model.impl.P2PInfoRecorder;

/**
 * 空闲：只能发起呼叫
 */
public class IdleState extends CallState {

    public IdleState(P2PInfoRecorder recorder) {
        super(recorder, "idle", OP_CALL);
    }
}
