/*
 * Drives one P2PInfoRecorder through idle, calling out, a locked dialog state, reset, cloning and
 * destroy. After each stage it prints whether operations are allowed and which state it is in.
 * ShadowLog sends the recorder's logging to standard output, so the log appears beside the prints.
 */
package com.norvarex.dingdatacontact;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.P2PInfoRecorder;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * One call through the call state recorder, with its log.
 * Run: mvn -B test -Dtest=CallRecorderExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class CallRecorderExample extends TestBase {

    @Test
    public void recordACall() {
        ShadowLog.stream = System.out;
        P2PInfoRecorder recorder = new P2PInfoRecorder();
        recorder.appKey = "demo-app-key-0001";
        recorder.currentUser.accId = "alice";
        // Calling and hanging up are queried while idle, before any state is set.
        System.out.println("空闲时呼叫: " + recorder.canOperate(CallState.OP_CALL) + ", 挂断: " + recorder.canOperate(CallState.OP_HANGUP));

        recorder.setCurrentState(recorder.getCallOutState());
        recorder.otherUser.accId = "bob";
        recorder.imInfo.channelType = ChannelType.VIDEO;
        recorder.rtcInfo.token = "0a1b2c3d4e5f6a7b8c9d";
        // Maps accounts to RTC uids, so getRtcUid for bob then returns 1002.
        recorder.batchUpdateRtcUid(Arrays.asList(new MemberInfo("alice", 1001), new MemberInfo("bob", 1002)));
        System.out.println("呼叫中取消: " + recorder.canOperate(CallState.OP_CANCEL) + ", 对方 uid " + recorder.getRtcUid("bob", true));

        // The dialog state is locked before reset, so the print shows which state reset leaves
        // while the lock is held.
        recorder.lockCurrentState(recorder.getDialogState());
        recorder.reset();
        System.out.println("锁定通话后 reset: " + recorder.getCurrentState().getStatus() + ", 切换音视频: " + recorder.canOperate(CallState.OP_SWITCH_CALL_TYPE));
        recorder.unlockCurrentState(recorder.getDialogState());
        // The clone is taken before destroy, so the copy's print keeps the values from before
        // destroy.
        P2PInfoRecorder copy = recorder.cloneNew();
        recorder.destroy();
        System.out.println("销毁后: " + recorder.getCurrentState().getStatus() + ", 当前用户 " + recorder.currentUserAccId());
        System.out.println("副本: " + copy);
    }
}
