/*
 * Runs one session of the channel media kit under Robolectric and prints each step's result code
 * and the events alice's listener caught. join brings another account into a channel by token,
 * room login, room join and RTC join. call runs a kit action, drains the main looper and returns
 * the code and data; step prints them and clears the shared heard list. recorder turns every
 * listener callback into a line of text. The account in AppPrefs is switched around calls so each
 * is made as the intended user, then set back to alice.
 */
package com.netease.nimlib.qcmedia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.qchat.inner.sdk.param.QChatGetRTCChannelTokenParam;
import com.netease.nimlib.qchat.inner.sdk.result.QChatGetRTCChannelTokenResult;
import com.netease.nimlib.qchat.inner.sdk.services.QChatRTCChannelService;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.qcmedia.QCMCallback;
import com.netease.nimlib.sdk.qcmedia.QChatMediaKit;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelController;
import com.netease.nimlib.sdk.qcmedia.QChatRTCChannelListener;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoParams;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.netease.yunxin.kit.roomkit.api.NERoomKitOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomOptions;
import com.netease.yunxin.kit.roomkit.api.service.NEJoinRoomParams;
import com.norvarex.dingdatacontact.TestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.common.base.research.prefs.AppPrefs;

/** Example, not a test: alice (this phone), bob and carol in channel 10 of server 1; prints what happens. */
public class QChatMediaExample extends TestBase {

    /**
     * Filled by the listener that recorder builds and cleared by step after printing, so each
     * printed line shows only the events of its own step.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void run() {
        QChatMediaKit kit = QChatMediaKit.Companion.INSTANCE;
        // Only the microphone is granted, so the later camera actions run without camera
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // bob and carol join before alice connects, so they are already in channel 10 when she
        // arrives.
        QChatRTCChannelControllerImpl bob = join("bob", 10);
        join("carol", 10);
        kit.initialize(SdkContext.getContext(), null);
        step("a. alice connects", cb -> kit.connect(1, 10, QChatMediaType.RTC, cb));
        QChatRTCChannelController alice = kit.getRTCChannelRoomController();
        // Attached after connect, so events raised while connecting are not recorded.
        alice.addRTCChannelListener(recorder(heard));
        System.out.println("  alice " + alice.getLocalQChatMediaMember() + ", others " + alice.getQChatMediaMembers());
        step("b. alice mutes bob", cb -> alice.muteAudio("bob", cb));
        step("b. alice's camera off (no camera permission)", cb -> alice.muteVideo("alice", cb));
        step("c. alice: all cameras off", alice::muteAllVideo);
        step("c. alice: all microphones off", alice::muteAllAudio);
        // bob's own unmute must be made as bob, so the account is switched for that one call and
        // then set back to alice.
        AppPrefs.setAccount("bob");
        step("c. bob unmutes himself", cb -> bob.unMuteAudio("bob", cb));
        AppPrefs.setAccount("alice");
        // A limit of 5, null audio quality, and video at 1280x720 and 30; the limit and the video
        // are printed back below.
        QChatMediaRTCChannelInfo set = new QChatMediaRTCChannelInfo(5, null, new QChatMediaVideoParams(1280, 720, 30));
        step("d. alice sets the channel info", cb -> kit.updateRTCChannelInfo(new QChatMediaUpdateRTCChannelInfoParam(1, 10, set), cb));
        // Index 1 of call's answer is the callback's data, here the channel info.
        QChatMediaRTCChannelInfo info = (QChatMediaRTCChannelInfo) call(cb -> kit.getRTCChannelInfo(new QChatMediaGetRTCChannelInfoParam(1, 10), cb))[1];
        System.out.println("  read back: limit " + info.getLimit() + ", video " + info.getVideo().toJson());
        step("e. alice kicks carol", cb -> alice.kickMemberOut("carol", cb));
        step("e. alice shares her screen", cb -> alice.startScreenShare(new Intent(), null, cb));
        // Advances the main looper's clock five minutes so timed work queued on it, such as the
        // token renewals the next line reports, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        System.out.println("f. 5 minutes on, tokens renewed as they ran out; connected: " + kit.isConnected());
        // settle follows the IM logout so the kit's reaction is finished before isConnected is
        // read.
        NIMClient.getService(AuthService.class).logout();
        settle();
        System.out.println("f. IM logout; connected: " + kit.isConnected() + ", bob's channel " + bob.getQChatMediaMembers());
    }

    /** Runs an action, prints its code and what alice heard meanwhile. */
    private void step(String what, Consumer<QCMCallback> action) {
        // Index 0 is the action's code, and heard holds whatever the listener caught while the
        // action ran and the looper idled.
        System.out.println(what + ": " + call(action)[0] + (heard.isEmpty() ? "" : ", alice heard " + heard));
        heard.clear();
    }

    /** Another account's phone joins a channel of server 1 as the kit would: token, login, room, RTC. */
    static QChatRTCChannelControllerImpl join(String account, long channelId) {
        // A fresh room kit instance for this account, kept apart from the one alice's kit uses.
        NERoomKit kit = new NERoomKit();
        // The room name is the channel id as text, so channel 10 joins room "10".
        String room = String.valueOf(channelId);
        kit.initialize(SdkContext.getContext(), new NERoomKitOptions(NIMClient.getAppKey(), true, true, null, null), (c, m, u) -> { });
        // The token request is issued as this account, and the account is put back to alice right
        // after issuing it.
        AppPrefs.setAccount(account);
        InvocationFuture<QChatGetRTCChannelTokenResult> token = NIMClient.getService(QChatRTCChannelService.class)
                .getRTCChannelToken(new QChatGetRTCChannelTokenParam(kit.getDeviceId()));
        AppPrefs.setAccount("alice");
        token.setCallback(new RequestCallbackWrapper<QChatGetRTCChannelTokenResult>() {
            @Override
            public void onResult(int code, QChatGetRTCChannelTokenResult result, Throwable exception) {
                // The callbacks are chained: log in with the token, then join the room in the
                // "qchatAudience" role, then join its RTC channel. Each step starts only when the
                // one before answers.
                kit.getAuthService().loginByDynamicToken(account, result.getToken(), (c, m, u) -> kit.getRoomService().joinRoom(
                        new NEJoinRoomParams(room, account, "qchatAudience", null, null), new NEJoinRoomOptions(),
                        (c2, m2, context) -> context.getRtcController().joinRtcChannel((c3, m3, u3) -> { })));
            }
        });
        // Draining the main looper lets the whole chain finish before the controller is built from
        // the room context.
        shadowOf(Looper.getMainLooper()).idle();
        // The controller is built for server 1, the same server alice connects to.
        return new QChatRTCChannelControllerImpl(1, channelId, kit.getRoomService().getRoomContext(room));
    }

    /** Runs an action of the kit; returns {code, data} of its answer. */
    @SuppressWarnings("unchecked")
    static Object[] call(Consumer<QCMCallback> action) {
        Object[] answer = new Object[2];
        // The callback only stores the code and data, so if the action never answers, both stay
        // null.
        action.accept((type, code, message, data) -> {
            answer[0] = code;
            answer[1] = data;
        });
        // Runs what is queued on the main looper before the answer is read, so replies posted
        // there are already stored.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** Notes each event, e.g. "MemberAudioMuteChanged [bob, true, alice]". */
    static QChatRTCChannelListener recorder(List<String> heard) {
        // A dynamic proxy records every listener method without writing each one out.
        return (QChatRTCChannelListener) Proxy.newProxyInstance(QChatRTCChannelListener.class.getClassLoader(),
                new Class<?>[]{QChatRTCChannelListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        // Object methods are answered directly so the proxy behaves in
                        // collections: equals is identity, toString gives "recorder", and anything
                        // else, such as hashCode, gives 0.
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("toString") ? "recorder" : 0;
                    }
                    // Drops the first two letters of the method name, so onMemberAudioMuteChanged
                    // becomes "MemberAudioMuteChanged", and appends the arguments.
                    heard.add(method.getName().substring(2) + " " + Arrays.toString(args));
                    return null;
                });
    }
}
