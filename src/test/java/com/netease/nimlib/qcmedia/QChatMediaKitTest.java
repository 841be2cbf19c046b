/*
 * Checks the channel media kit against the test server, with alice as the local user and bob and
 * carol joined through QChatMediaExample.join. connect initializes the kit, asserts code 0, and
 * attaches a recorder to the shared heard list. The @After method disconnects the singleton kit so
 * the next test starts unconnected. Channels 11 to 15 each belong to a single test, so room state
 * left by one test cannot reach another; channel 10 holds the role permissions.
 */
package com.netease.nimlib.qcmedia;

import static com.netease.nimlib.qcmedia.QChatMediaExample.call;
import static com.netease.nimlib.qcmedia.QChatMediaExample.join;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.qchat.QChatServerService;
import com.netease.nimlib.sdk.qchat.model.QChatServerMember;
import com.netease.nimlib.sdk.qcmedia.QChatMediaKit;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioProfile;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaAudioScenario;
import com.netease.nimlib.sdk.qcmedia.enums.QChatMediaType;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaAudioQuality;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaRTCChannelInfo;
import com.netease.nimlib.sdk.qcmedia.model.QChatMediaVideoParams;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelInfoParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaGetRTCChannelOnlineMembersParam;
import com.netease.nimlib.sdk.qcmedia.param.QChatMediaUpdateRTCChannelInfoParam;
import com.netease.yunxin.kit.roomkit.api.NERoomKit;
import com.norvarex.dingdatacontact.TestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.base.research.prefs.AppPrefs;

/** Each test uses its own channel of server 1 (10 is where the role permissions are). */
public class QChatMediaKitTest extends TestBase {

    /**
     * The same singleton instance serves every test, which is why disconnect runs after each one.
     */
    private final QChatMediaKit kit = QChatMediaKit.Companion.INSTANCE;
    private final List<String> heard = new ArrayList<>();

    @After
    public void disconnect() {
        // The callback is null, so the result is not read; settle lets the disconnect finish
        // before the next test.
        kit.disConnect(null);
        settle();
    }

    /**
     * Tests call join before this, so the other members are already present when alice connects.
     */
    private QChatRTCChannelControllerImpl connect(long serverId, long channelId) {
        kit.initialize(SdkContext.getContext(), null);
        assertEquals(0, call(cb -> kit.connect(serverId, channelId, QChatMediaType.RTC, cb))[0]);
        QChatRTCChannelControllerImpl alice = (QChatRTCChannelControllerImpl) kit.getRTCChannelRoomController();
        alice.addRTCChannelListener(QChatMediaExample.recorder(heard));
        return alice;
    }

    @Test
    public void connectListsTheOthersAndOneself() {
        QChatRTCChannelControllerImpl bob = join("bob", 11);
        join("carol", 11);
        QChatRTCChannelControllerImpl alice = connect(1, 11);
        assertTrue(kit.isConnected());
        assertEquals("alice", alice.getLocalQChatMediaMember().accid);
        // Members come in joining order without oneself: alice sees bob then carol, and bob sees
        // carol then alice.
        assertEquals("carol", alice.getQChatMediaMembers().get(1).accid);
        assertEquals("alice", bob.getQChatMediaMembers().get(1).accid);
    }

    @Test
    public void muteAndUnmuteMembersAndOneself() {
        QChatRTCChannelControllerImpl bob = join("bob", 12);
        QChatRTCChannelControllerImpl alice = connect(1, 12);
        assertEquals(0, call(cb -> alice.muteAudio("bob", cb))[0]);
        assertEquals(0, call(cb -> alice.muteVideo("bob", cb))[0]);
        assertEquals(0, call(cb -> alice.unMuteVideo("bob", cb))[0]);
        // Each change alice makes reaches her own listener as the member, the new muted state, and
        // who made the change.
        assertEquals("[MemberAudioMuteChanged [bob, true, alice], MemberVideoMuteChanged [bob, true, alice], "
                + "MemberVideoMuteChanged [bob, false, alice]]", heard.toString());
        // The audio mute also shows on bob's own side.
        assertFalse(bob.getLocalQChatMediaMember().isAudioOn);
        // With no microphone permission, muting oneself answers 40000. Unmuting one's own video
        // with no camera permission answers 50001.
        assertEquals(40000, call(cb -> alice.muteAudio("alice", cb))[0]);
        assertEquals(50001, call(cb -> alice.unMuteVideo("alice", cb))[0]);
        // After RECORD_AUDIO is granted, the same self mute succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(0, call(cb -> alice.muteAudio("alice", cb))[0]);
        assertFalse(alice.getLocalQChatMediaMember().isAudioOn);
    }

    @Test
    public void muteAllNeedsTheRolePermissionAndHoldsEveryoneOff() {
        QChatRTCChannelControllerImpl bob = join("bob", 10);
        QChatRTCChannelControllerImpl alice = connect(1, 10);
        // On channel 10 alice's role may turn off all audio but not all video, so the video call
        // answers 403.
        assertEquals(403, call(alice::muteAllVideo)[0]);
        assertEquals(0, call(alice::muteAllAudio)[0]);
        // The room property "audioOff" holds the all-off state. While it starts with
        // "offNotAllowSelfOn_", bob's own unmute is refused with 403.
        assertTrue(alice.getRoomContext().getRoomProperties().get("audioOff").startsWith("offNotAllowSelfOn_"));
        assertFalse(bob.getLocalQChatMediaMember().isAudioOn);
        AppPrefs.setAccount("bob");
        assertEquals(403, call(cb -> bob.unMuteAudio("bob", cb))[0]);
        AppPrefs.setAccount("alice");
        // alice can still unmute bob individually while the room-wide off holds.
        assertEquals(0, call(cb -> alice.unMuteAudio("bob", cb))[0]);
        assertTrue(bob.getLocalQChatMediaMember().isAudioOn);
        assertEquals(0, call(alice::unMuteAllAudio)[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void channelInfoRoundTripsAndOnlineMembersAreListed() throws IOException {
        join("bob", 13);
        connect(1, 13);
        QChatMediaAudioQuality audio = new QChatMediaAudioQuality(QChatMediaAudioProfile.HIGH_QUALITY, QChatMediaAudioScenario.MUSIC);
        QChatMediaRTCChannelInfo info = new QChatMediaRTCChannelInfo(8, audio, new QChatMediaVideoParams(640, 480, 15));
        // The channel info update answers 200, while the controller actions above answer 0.
        assertEquals(200, call(cb -> kit.updateRTCChannelInfo(new QChatMediaUpdateRTCChannelInfoParam(1, 13, info), cb))[0]);
        QChatMediaRTCChannelInfo read = (QChatMediaRTCChannelInfo) call(cb -> kit.getRTCChannelInfo(new QChatMediaGetRTCChannelInfoParam(1, 13), cb))[1];
        assertEquals(8, (int) read.getLimit());
        assertEquals(info.getVideo().toJson(), read.getVideo().toJson());
        assertEquals(audio.toJson(), read.getAudio().toJson());
        // Java serialization throws if the info read back cannot be serialized.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(read);
        List<QChatServerMember> online = (List<QChatServerMember>) call(cb -> kit.getRTCChannelOnlineMembers(new QChatMediaGetRTCChannelOnlineMembersParam(1, 13), cb))[1];
        // Online members come back as server members, with alice at index 1 after bob.
        assertEquals("alice", online.get(1).getAccid());
    }

    @Test
    public void kickScreenShareAndSpeakerphone() {
        QChatRTCChannelControllerImpl bob = join("bob", 14);
        QChatRTCChannelControllerImpl carol = join("carol", 14);
        QChatRTCChannelControllerImpl alice = connect(1, 14);
        // After the kick, carol's room context is gone and alice counts only bob.
        assertEquals(0, call(cb -> alice.kickMemberOut("carol", cb))[0]);
        assertNull(carol.getRoomContext());
        assertEquals(1, alice.getQChatMediaMembers().size());
        // bob sees alice's screen share by her user id, and stopScreenShare clears it.
        assertEquals(0, call(cb -> alice.startScreenShare(new Intent(), null, cb))[0]);
        assertEquals("alice", bob.getScreenSharingUserUuid());
        assertEquals(0, call(alice::stopScreenShare)[0]);
        assertNull(alice.getScreenSharingUserUuid());
        // The speakerphone switch is awaited with settle before the state and the EARPIECE event
        // are checked.
        alice.setSpeakerphoneOn(false);
        settle();
        assertFalse(alice.isSpeakerphoneOn());
        assertTrue(heard.contains("RtcAudioOutputDeviceChanged [EARPIECE]"));
    }

    @Test
    public void tokenRenewsOnExpiryAndLogoutOrLeavingTheServerDisconnects() {
        connect(1, 15);
        List<Object> events = new ArrayList<>();
        NERoomKit.getInstance().getAuthService().addAuthListener(events::add);
        // Over 250 seconds of looper time, exactly two auth listener events are expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(250));
        assertEquals(2, events.size());
        // An IM logout by itself must end the kit's connection.
        NIMClient.getService(AuthService.class).logout();
        settle();
        assertFalse(kit.isConnected());
        // On server 2, leaving the server also disconnects the kit.
        connect(2, 20);
        NIMClient.getService(QChatServerService.class).leaveServer(2);
        settle();
        assertFalse(kit.isConnected());
        // A connect with a null callback still works; the result is read through isConnected.
        kit.connect(1, 15, QChatMediaType.RTC, null);
        settle();
        assertTrue(kit.isConnected());
        // disConnect answers 0 and removes room "15" from the shared room service.
        assertEquals(0, call(kit::disConnect)[0]);
        assertNull(NERoomKit.getInstance().getRoomService().getRoomContext("15"));
    }
}
