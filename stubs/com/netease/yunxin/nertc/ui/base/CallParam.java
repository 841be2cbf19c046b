/*
 * Stand-in for the call UI kit's call parameters: a one-to-one call's type (ChannelType value) and
 * callee (the caller is the signed-in account).
 */
package com.netease.yunxin.nertc.ui.base;

public class CallParam {

    private final int callType;
    private final String calledAccId;

    private CallParam(int callType, String calledAccId) {
        this.callType = callType;
        this.calledAccId = calledAccId;
    }

    public static CallParam createSingleCallParam(int callType, String callerAccId, String calledAccId) {
        return new CallParam(callType, calledAccId);
    }

    public int getCallType() {
        return callType;
    }

    public String getCalledAccId() {
        return calledAccId;
    }
}
