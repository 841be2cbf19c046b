/*
 * Opens the IM session screens through MethodUtil from a host activity and checks what they show
 * once their server requests have answered. The checks cover the peer's name in the title,
 * call-record rows that start an audio call when tapped, the team title, the red-packet dialog and
 * the unserviceable screen. next turns the intent the host last started into a set-up activity.
 */
package com.norvarex.dingdatacontact.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.utils.MethodUtil;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.TestBase;
import com.norvarex.dingdatacontact.main.activity.UnserviceableActivity;
import com.norvarex.dingdatacontact.redpacket.SendGroupRedPacketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SessionTest extends TestBase {

    /** The screen the last start opened, set up and answered. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last start targeted the expected screen, before building that screen
        // from the same intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets the new screen's server requests answer before the caller reads its views.
        settle();
        return activity;
    }

    private static String title(Activity session) {
        return ((Toolbar) session.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void theFlagsAreAppConstantsValues() {
        // Both flags are expected to match the app's constants: the quit-team action shown, team
        // removal off.
        assertTrue(MethodUtil.isShowQuitTeam());
        assertFalse(MethodUtil.isRemoveTeam());
    }

    @Test
    public void callRecordsShowTheirOutcomeAndTapCallsTheOtherParty() {
        Activity home = Robolectric.setupActivity(UnserviceableActivity.class);
        MethodUtil.startP2P(home, "bob");
        P2PMessageActivity session = next(home, P2PMessageActivity.class);
        // The title is the name the server holds for bob, not the account id.
        assertEquals("鲍勃", title(session));
        RecyclerView list = session.findViewById(R.id.messageListView);
        // Bob's session holds two call records: one with a duration, one cancelled.
        assertEquals(2, list.getChildCount());
        String[] texts = {"通话时长 01:00:05", "已取消"};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.nim_message_item_text_body)).getText().toString());
            // Tapping either row, whatever its outcome, starts an audio call to bob.
            row.performClick();
            Intent call = shadowOf(session).getNextStartedActivity();
            assertEquals("bob", call.getStringExtra("callee"));
            assertEquals(ChannelType.AUDIO.getValue(), call.getIntExtra("callType", 0));
        }
    }

    @Test
    public void theTeamScreensMemberCountShowsInTheGroupRedPacketScreen() {
        Activity home = Robolectric.setupActivity(UnserviceableActivity.class);
        MethodUtil.startTeam(home, "1");
        assertEquals("叮达交流群", title(next(home, TeamMessageActivity.class)));
        Intent intent = new Intent().putExtra("recv_id", "1").putExtra("member", "alice,bob,carol,dave");
        // The member extra lists four accounts, and the group screen's label shows that count.
        SendGroupRedPacketActivity packet = Robolectric.buildActivity(SendGroupRedPacketActivity.class, intent).setup().get();
        assertEquals("本群共4人", ((TextView) packet.findViewById(R.id.tv_group_count)).getText());
    }

    @Test
    public void theRedPacketDialogAndTheUnserviceableScreen() {
        Activity home = Robolectric.setupActivity(UnserviceableActivity.class);
        // Sender bob with 2 of 5 taken: the title uses bob's name and the message shows 2/5.
        MethodUtil.showRedPackDialog(home, "bob", 2, 5, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("鲍勃的红包", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText());
        assertEquals("已领取2/5个", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        MethodUtil.startUnserviceable(home);
        // The notice text is the first child of the unserviceable screen's content view.
        ViewGroup content = next(home, UnserviceableActivity.class).findViewById(android.R.id.content);
        assertEquals("服务暂不可用，请稍后再试", ((TextView) content.getChildAt(0)).getText());
    }
}
