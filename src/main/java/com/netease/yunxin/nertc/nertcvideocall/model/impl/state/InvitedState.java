/*
 * The "invited" state, in which errorCode accepts OP_ACCEPT and OP_REJECT and returns ERROR_STATE
 * for every other operation.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.nertc.nertcvideocall.model.impl.P2PInfoRecorder;

/**
 * 被邀请：可以接受或拒绝
 */
public class InvitedState extends CallState {

    public InvitedState(P2PInfoRecorder recorder) {
        super(recorder, "invited", OP_ACCEPT, OP_REJECT);
    }
}
