/*
 * Stand-in for the call UI kit's entry: starting a one-to-one call opens the plain call screen
 * (SingleCallActivity) with the call's type and callee; no media flows.
 */
package com.netease.yunxin.nertc.ui;

import android.content.Context;
import android.content.Intent;

import com.netease.yunxin.nertc.ui.base.CallParam;

public class CallKitUI {

    public static void startSingleCall(Context context, CallParam param) {
        context.startActivity(new Intent(context, SingleCallActivity.class)
                .putExtra("callType", param.getCallType())
                .putExtra("callee", param.getCalledAccId()));
    }
}
