/*
 * Unit tests of P2PInfoRecorder with no UI. The cases cover how RTC uids are assigned from
 * signalling members, how the call state gates operations and survives reset when locked, how
 * cloneNew, reset and destroy treat the stored data, and that toString keeps the token and app key
 * out of its text.
 */
package com.norvarex.dingdatacontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.P2PInfoRecorder;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;

import org.junit.Test;

import java.util.Arrays;

public class P2PInfoRecorderTest extends TestBase {

    /**
     * Account ids are set directly on the public user objects before any uid update.
     */
    private static P2PInfoRecorder recorder(String self, String other) {
        P2PInfoRecorder recorder = new P2PInfoRecorder();
        recorder.currentUser.accId = self;
        recorder.otherUser.accId = other;
        return recorder;
    }

    @Test
    public void membersGiveTheUidsAndTheCurrentUserWinsASharedAccount() {
        P2PInfoRecorder recorder = recorder("alice", "bob");
        // A null entry in the member list is expected to be skipped, and each uid is matched to a
        // user by account.
        recorder.batchUpdateRtcUid(Arrays.asList(new MemberInfo("alice", 11), null, new MemberInfo("bob", 22)));
        assertEquals(11, recorder.currentUserRtcUid());
        assertEquals(22, recorder.otherUser.rtcUid);

        P2PInfoRecorder self = recorder("alice", "alice");
        // Both sides share one account and two members carry it. The current user ends with uid 2
        // and the other user stays 0. Lookup by account returns 1, and lookup by uid 2 returns
        // null.
        self.batchUpdateRtcUid(Arrays.asList(new MemberInfo("alice", 1), new MemberInfo("alice", 2)));
        assertEquals(2, self.currentUserRtcUid());
        assertEquals(0, self.otherUser.rtcUid);
        assertEquals(1, self.getRtcUid("alice", true));
        assertNull(self.getAccId(2, true));
    }

    @Test
    public void operationsFollowTheStateAndALockedStateSurvivesReset() {
        P2PInfoRecorder recorder = recorder("alice", "bob");
        // A result of 0 means the operation is allowed. Idle permits a call but not a hangup, and
        // the invited state permits a reject.
        assertEquals(0, recorder.canOperate(CallState.OP_CALL));
        assertTrue(recorder.canOperate(CallState.OP_HANGUP) != 0);
        recorder.setCurrentState(recorder.getInvitedState());
        assertEquals(0, recorder.canOperate(CallState.OP_REJECT));
        recorder.reset();
        assertEquals("idle", recorder.getCurrentState().getStatus());

        // A locked state overrides reset, both on the recorder and on a clone of it. After
        // unlocking, reset goes back to the same idle instance.
        recorder.lockCurrentState(recorder.getDialogState());
        recorder.reset();
        assertEquals(0, recorder.canOperate(CallState.OP_SWITCH_CALL_TYPE));
        P2PInfoRecorder copy = recorder.cloneNew();
        copy.reset();
        assertSame(recorder.getDialogState(), copy.getCurrentState());
        recorder.unlockCurrentState(recorder.getDialogState());
        recorder.reset();
        assertSame(recorder.getIdleState(), recorder.getCurrentState());
    }

    @Test
    public void cloneCopiesResetKeepsTheUserDestroyClearsItAndLogsAreMasked() {
        P2PInfoRecorder recorder = recorder("alice", "bob");
        recorder.appKey = "appkey-0123456789";
        recorder.rtcInfo.token = "token-0123456789";
        recorder.configInfo.timeout = 5000;
        recorder.batchUpdateRtcUid(Arrays.asList(new MemberInfo("bob", 22)));
        P2PInfoRecorder copy = recorder.cloneNew();
        String text = recorder.toString();
        // Neither full secret may appear in the string form.
        assertFalse(text, text.contains("token-0123456789") || text.contains("appkey-0123456789"));

        // Reset clears the token and the uids but keeps the current account and the configured
        // timeout. The clone still holds the old token and uid, so the clone kept its own values.
        recorder.reset();
        assertNull(recorder.getRtcToken());
        assertEquals(0, recorder.getRtcUid("bob", true));
        assertEquals("alice", recorder.currentUserAccId());
        assertEquals(5000, recorder.configInfo.timeout);
        assertEquals("token-0123456789", copy.getRtcToken());
        assertEquals(22, copy.getRtcUid("bob", true));

        // Destroy goes further than reset: it also clears the current account and puts the timeout
        // back to 30000.
        recorder.destroy();
        assertNull(recorder.currentUserAccId());
        assertEquals(30000, recorder.configInfo.timeout);
    }
}
