/*
 * Holds the data of one two-party call: app key, call id, caller flag, both users' account and RTC
 * ids, IM channel details, RTC channel details, call options and the current call state. Four
 * state objects are built once with a reference to this recorder, and currentState points at one
 * of them, starting at the idle one. canOperate asks that state whether an operation is allowed.
 * reset clears the per-call fields but keeps the current user, the options and the app key, and
 * releases the current state unless it is locked; destroy also clears the user and options.
 */
package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallOutState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.CallState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.DialogState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.IdleState;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.state.InvitedState;
import com.netease.yunxin.nertc.nertcvideocall.utils.InfoFilterUtils;

import java.util.List;

public final class P2PInfoRecorder {

    private static final String TAG = "P2PInfoRecorder";

    /**
     * 30 * 1000 gives 30000, the timeout that a new or reset ConfigInfo starts with.
     */
    private static final long DEFAULT_TIME_OUT = 30 * 1000;


    /**
     * Each state receives this recorder at construction, so all four are bound to this instance
     * and reused across calls rather than recreated.
     */
    private final IdleState idleState = new IdleState(this);
    private final CallOutState calloutState = new CallOutState(this);
    private final InvitedState invitedState = new InvitedState(this);
    private final DialogState dialogState = new DialogState(this);

    public final String version = "1.8.2";
    /**
     * Volatile so that reset, which is not synchronized, sees the value last written by the
     * synchronized lock and unlock methods.
     */
    private volatile boolean lockedState = false;

    /**
     * 锁定并设置当前状态，锁定期间 reset 不会释放当前状态
     * @param state 新的锁定状态
     */
    public synchronized void lockCurrentState(CallState state) {
        // state.getStatus() runs for the log before any assignment, so a null state throws and
        // leaves both the flag and the current state unchanged.
        ALog.dApi(TAG, new ParameterMap("lockCurrentState")
                .append("state", state.getStatus()));
        lockedState = true;
        currentState = state;
    }

    /**
     * 解锁状态锁定
     * @param state 解锁新状态
     */
    public synchronized void unlockCurrentState(CallState state) {
        ALog.dApi(TAG, new ParameterMap("unlockCurrentState")
                .append("state", state.getStatus()));
        // The previously locked state is not released here; only a later reset releases whichever
        // state is current at that time.
        lockedState = false;
        currentState = state;
    }

    public CallState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(CallState currentState) {
        // Unlike the lock methods, this setter is unsynchronized and ignores lockedState, so it
        // replaces a locked state too; a null argument throws in the log call before the
        // assignment.
        ALog.dApi(TAG, new ParameterMap("setCurrentState")
                .append("currentState", currentState.getStatus()));
        this.currentState = currentState;
    }

    /**
     * Read from imInfo, so this returns null after reset or destroy until a channel type is stored
     * again.
     */
    public ChannelType channelType() {
        return imInfo.channelType;
    }

    /**
     * 当前状态，取值为 idle, callOut, invited, dialog 之一
     */
    public CallState currentState;

    public IdleState getIdleState() {
        return idleState;
    }

    public CallOutState getCallOutState() {
        return calloutState;
    }

    public InvitedState getInvitedState() {
        return invitedState;
    }

    public DialogState getDialogState() {
        return dialogState;
    }

    /**
     * 应用 AppKey
     */
    public String appKey;

    /**
     * 本次会话唯一标识
     */
    public String callId;

    /**
     * 是否为主叫
     */
    public boolean isCaller;

    /**
     * 用户Id和RtcUid映射信息
     */
    public final AccId2RtcUidMap memberInfoMap = new AccId2RtcUidMap();

    /**
     * Call options, copied between recorders with updateForNew and restored to defaults only by
     * destroy, not by reset.
     */
    public static class ConfigInfo {
        public boolean audio2Video = false;
        public boolean video2Audio = false;

        public boolean enableAutoJoinWhenCalled = false;
        public long timeout = DEFAULT_TIME_OUT;

        /**
         * Copies field by field so the instance held by the final configInfo field stays the same
         * object.
         */
        public void updateForNew(ConfigInfo new_) {
            audio2Video = new_.audio2Video;
            video2Audio = new_.video2Audio;
            enableAutoJoinWhenCalled = new_.enableAutoJoinWhenCalled;
            timeout = new_.timeout;
        }

        private void reset() {
            audio2Video = false;
            video2Audio = false;
            enableAutoJoinWhenCalled = false;
            timeout = DEFAULT_TIME_OUT;
        }

        @Override
        public String toString() {
            return "ConfigInfo{" +
                    "audio2Video=" + audio2Video +
                    ", video2Audio=" + video2Audio +
                    ", enableAutoJoinWhenCalled=" + enableAutoJoinWhenCalled +
                    ", timeout=" + timeout +
                    '}';
        }
    }

    /**
     * rtcUid is 0 before any RTC id is recorded and again after reset, with accId set back to
     * null.
     */
    public static class UserInfo {
        /**
         * IM相关信息
         */
        public String accId;

        /**
         * RTC相关信息
         */
        public long rtcUid = 0;

        private void reset() {
            accId = null;
            rtcUid = 0;
        }

        public void updateForNew(UserInfo new_) {
            this.rtcUid = new_.rtcUid;
            this.accId = new_.accId;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "accId='" + accId + '\'' +
                    ", rtcUid=" + rtcUid +
                    '}';
        }
    }

    /**
     * updateForNew copies the fullInfo reference, so the copy and the source share one
     * ChannelFullInfo object.
     */
    public static class IMInfo {
        public String channelId;
        public String requestId;
        public String globalExtraCopy = null;

        public ChannelType channelType;
        public ChannelFullInfo fullInfo;

        private void reset() {
            channelId = null;
            requestId = null;
            globalExtraCopy = null;

            channelType = null;
            fullInfo = null;
        }

        public void updateForNew(IMInfo new_) {
            this.channelId = new_.channelId;
            this.requestId = new_.requestId;
            this.globalExtraCopy = new_.globalExtraCopy;
            this.channelType = new_.channelType;
            this.fullInfo = new_.fullInfo;
        }

        @Override
        public String toString() {
            return "IMInfo{" +
                    "channelId='" + channelId + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", globalExtraCopy='" + globalExtraCopy + '\'' +
                    ", channelType=" + channelType +
                    ", fullInfo=" + fullInfo +
                    '}';
        }
    }

    /**
     * toString does not append token and the two channel-info strings directly; it passes them
     * through InfoFilterUtils.subInfo, using 0.1 as the second argument for the channel-info
     * strings.
     */
    public static class RtcInfo {
        public String channelName;
        public long channelId;
        public String token;
        public long tokenTTL;
        public String requestForChannelInfo;
        public String responseForChannelInfo;

        private void reset() {
            channelId = 0;
            channelName = null;
            token = null;
            tokenTTL = 0;
            requestForChannelInfo = null;
            responseForChannelInfo = null;
        }

        public void updateForNew(RtcInfo new_) {
            this.channelName = new_.channelName;
            this.channelId = new_.channelId;
            this.token = new_.token;
            this.tokenTTL = new_.tokenTTL;
            this.requestForChannelInfo = new_.requestForChannelInfo;
            this.responseForChannelInfo = new_.responseForChannelInfo;
        }

        @Override
        public String toString() {
            return "RtcInfo{" +
                    "channelName='" + channelName + '\'' +
                    ", channelId='" + channelId + '\'' +
                    ", token='" + InfoFilterUtils.subInfo(token) + '\'' +
                    ", tokenTTL=" + tokenTTL +
                    ", requestForChannelInfo='" + InfoFilterUtils.subInfo(requestForChannelInfo, 0.1) + '\'' +
                    ", responseForChannelInfo='" + InfoFilterUtils.subInfo(responseForChannelInfo, 0.1) + '\'' +
                    '}';
        }
    }

    public final ConfigInfo configInfo;

    public final RtcInfo rtcInfo;

    public final IMInfo imInfo;

    public final UserInfo otherUser;

    public final UserInfo currentUser;

    /**
     * The state objects already exist here because field initializers run before the constructor
     * body, so getIdleState returns a ready instance.
     */
    public P2PInfoRecorder() {
        otherUser = new UserInfo();
        currentUser = new UserInfo();
        configInfo = new ConfigInfo();
        rtcInfo = new RtcInfo();
        imInfo = new IMInfo();

        currentState = getIdleState();
    }

    public String currentUserAccId() {
        return currentUser.accId;
    }

    public long currentUserRtcUid() {
        return currentUser.rtcUid;
    }

    public String getCallId() {
        return callId;
    }

    public String imChannelId() {
        return imInfo.channelId;
    }

    public String getRtcToken() {
        return rtcInfo.token;
    }

    /**
     * currentUser, configInfo and appKey survive, so the next call reuses them. Release is skipped
     * while lockedState is true, and currentState itself is never reassigned here.
     */
    public void reset() {
        ALog.d(TAG, "reset");
        memberInfoMap.clear();
        callId = null;
        isCaller = false;
        rtcInfo.reset();
        imInfo.reset();
        otherUser.reset();
        if (!lockedState) {
            currentState.release();
        }
    }

    /**
     * Runs reset first, then clears the two holders that reset keeps; appKey is still left as is.
     */
    public void destroy() {
        reset();
        currentUser.reset();
        configInfo.reset();
    }

    /**
     * Both lookups delegate to memberInfoMap, which batchUpdateRtcUid fills and reset clears.
     */
    public long getRtcUid(String accId, boolean isOtherSide) {
        return memberInfoMap.getRtcUid(accId, isOtherSide);
    }

    public String getAccId(long rtcId, boolean isOtherSide) {
        return memberInfoMap.getAccId(rtcId, isOtherSide);
    }

    /**
     * A null list is ignored and null entries are skipped. Every remaining entry goes into
     * memberInfoMap, then the current user is matched first. Example: with currentUser.accId "a"
     * and otherUser.accId "b", entries (a, 11) and (c, 33) set currentUser.rtcUid to 11 and leave
     * otherUser unchanged, while the map gains both pairs.
     */
    public void batchUpdateRtcUid(List<MemberInfo> list) {
        if(list == null) {
            return;
        }
        for(MemberInfo info : list) {
            if(info == null) {
                continue;
            }
            String accId = info.getAccountId();
            memberInfoMap.record(accId, info.getUid());
            if(TextUtils.equals(accId, currentUser.accId)) {
                currentUser.rtcUid = info.getUid();
            }else if(TextUtils.equals(accId, otherUser.accId)){
                otherUser.rtcUid = info.getUid();
            }
        }
    }

    /**
     * Returns whatever code the current state's errorCode gives for op, so the answer changes as
     * the state changes.
     */
    public int canOperate(int op) {
        return currentState.errorCode(op);
    }

    /**
     * The new recorder builds its own four state objects, but currentState is set to the source's
     * state object, which was constructed with the source recorder. Holders are copied field by
     * field, so references such as ChannelFullInfo are shared. lockedState is copied too, so a
     * locked state stays locked in the copy.
     */
    public P2PInfoRecorder cloneNew() {
        P2PInfoRecorder new_ = new P2PInfoRecorder();

        new_.appKey = this.appKey;
        new_.callId = this.callId;
        new_.isCaller = this.isCaller;
        new_.currentState = this.currentState;

        new_.rtcInfo.updateForNew(rtcInfo);
        new_.imInfo.updateForNew(imInfo);
        new_.configInfo.updateForNew(configInfo);
        new_.otherUser.updateForNew(otherUser);
        new_.currentUser.updateForNew(currentUser);
        new_.lockedState = lockedState;
        new_.memberInfoMap.updateForNew(memberInfoMap);
        return new_;
    }

    @Override
    public String toString() {
        // appKey passes through InfoFilterUtils.subInfo, and token fields are handled inside
        // RtcInfo.toString.
        return "P2PInfoRecorder{" +
                ", idleState=" + idleState +
                ", calloutState=" + calloutState +
                ", invitedState=" + invitedState +
                ", dialogState=" + dialogState +
                ", version='" + version + '\'' +
                ", lockedState=" + lockedState +
                ", memberInfoMap=" + memberInfoMap +
                ", otherUser=" + otherUser +
                ", currentUser=" + currentUser +
                ", configInfo=" + configInfo +
                ", rtcInfo=" + rtcInfo +
                ", imInfo=" + imInfo +
                ", appKey='" + InfoFilterUtils.subInfo(appKey) + '\'' +
                ", callId='" + callId + '\'' +
                ", isCaller=" + isCaller +
                ", currentState=" + currentState +
                '}';
    }
}
