package com.netease.yunxin.nertc.nertcvideocall.model.impl.state;

import com.netease.yunxin.nertc.nertcvideocall.model.impl.P2PInfoRecorder;

/**
 * One state of a one-to-one call, bound to its recorder. errorCode tells whether an operation may
 * run while the recorder is in this state.
 */
public abstract class CallState {
    /** 发起呼叫 */
    public static final int OP_CALL = 1;
    /** 取消呼叫 */
    public static final int OP_CANCEL = 2;
    /** 接受邀请 */
    public static final int OP_ACCEPT = 3;
    /** 拒绝邀请 */
    public static final int OP_REJECT = 4;
    /** 挂断 */
    public static final int OP_HANGUP = 5;
    /** 切换音视频 */
    public static final int OP_SWITCH_CALL_TYPE = 6;

    /** 当前状态不允许该操作 */
    public static final int ERROR_STATE = -1;

    protected final P2PInfoRecorder recorder;
    private final String status;
    private final int[] allowedOps;

    /**
     * allowedOps is used as passed; with none given, every op gets ERROR_STATE.
     */
    protected CallState(P2PInfoRecorder recorder, String status, int... allowedOps) {
        this.recorder = recorder;
        this.status = status;
        this.allowedOps = allowedOps;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Puts the recorder back in its idle state.
     */
    public void release() {
        // Allowed from any state; allowedOps is not consulted.
        recorder.setCurrentState(recorder.getIdleState());
    }

    /**
     * 0 when op is allowed in this state, ERROR_STATE otherwise.
     */
    public int errorCode(int op) {
        // A linear scan over at most two ops here; an op counts only if it equals one passed to
        // the constructor.
        for (int allowed : allowedOps) {
            if (allowed == op) {
                return 0;
            }
        }
        return ERROR_STATE;
    }

    @Override
    public String toString() {
        return "CallState{" + status + '}';
    }
}
