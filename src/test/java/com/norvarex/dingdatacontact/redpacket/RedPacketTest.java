/*
 * Drives the single and group red-packet screens against the test server. Each test types an
 * amount, taps commit, enters the pay password on the keypad popup, then checks the result intent
 * and alice's balance. open passes the receiver under recv_id and a comma list of members under
 * member. WalletCashActivityTest.type enters the password. A wrong password keeps the keypad open
 * and leaves the balance at 100.
 */
package com.norvarex.dingdatacontact.redpacket;

import static com.norvarex.dingdatacontact.wallet.WalletCashActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.TestBase;
import com.norvarex.dingdatacontact.paypassword.KeyBoardUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RedPacketTest extends TestBase {

    private static <T extends Activity> T open(Class<T> screen) {
        // Every screen opened here gets receiver bob and three members in its extras.
        Intent intent = new Intent().putExtra("recv_id", "bob").putExtra("member", "bob,carol,dave");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aPacketToOnePersonReturnsItsIdAndTakesTheMoney() {
        SendRedPacketActivity activity = open(SendRedPacketActivity.class);
        // Commit is not clickable while no amount is entered.
        assertFalse(activity.findViewById(R.id.bt_commit).isClickable());
        text(activity, R.id.et_money, "5.678");
        // "5.678" shows as ¥5.67: the third decimal is dropped, not rounded up.
        assertEquals("¥5.67", ((TextView) activity.findViewById(R.id.tv_money)).getText());
        assertTrue(activity.findViewById(R.id.bt_commit).isClickable());

        activity.findViewById(R.id.bt_commit).performClick();
        // The commit tap opens the keypad popup. type clicks the digit keys and settles, so the
        // pay request has answered before the asserts.
        type(SendRedPacketActivity.getKeyBoardUtils(activity), "123456");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the packet id from the server, the default greeting since no message
        // was typed, and the amount.
        assertEquals("1", result.getStringExtra("redid"));
        assertEquals("恭喜发财，大吉大利", result.getStringExtra("words"));
        assertEquals(5.67, result.getDoubleExtra("money", 0), 0.001);
        // 100 − 5.67 = 94.33 left for alice.
        assertEquals(94.33, server.user("alice").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void aWrongPasswordClearsTheOpenKeypadAndBackClosesIt() {
        SendRedPacketActivity activity = open(SendRedPacketActivity.class);
        text(activity, R.id.et_money, "5");
        activity.findViewById(R.id.bt_commit).performClick();
        KeyBoardUtils keyBoard = type(SendRedPacketActivity.getKeyBoardUtils(activity), "654321");
        // "654321" is not alice's password, so the error toast shows. The popup stays open and its
        // first digit box is cleared for a retry.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(keyBoard.getPop().isShowing());
        assertEquals("", ((TextView) keyBoard.getSecPasswordBox().getChildAt(0)).getText().toString());
        // Back closes only the keypad; the screen stays open and no money moved.
        activity.onBackPressed();
        assertFalse(keyBoard.getPop().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(100.0, server.user("alice").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void aFixedAmountGroupPacketSendsTheSingleAmountTimesTheCount() {
        // Set before the screen is created; the count label then expects 8, not the three accounts
        // in the member extra.
        TeamMessageActivity.Team_Virtual_Total = 8;
        SendGroupRedPacketActivity activity = open(SendGroupRedPacketActivity.class);
        assertEquals("本群共8人", ((TextView) activity.findViewById(R.id.tv_group_count)).getText());
        text(activity, R.id.et_money, "9");
        // Switching to a fixed amount clears the amount field, relabels it as a single amount and
        // changes the switch's own label.
        activity.findViewById(R.id.tv_change).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_money)).getText().toString());
        assertEquals("单个金额", ((TextView) activity.findViewById(R.id.tv_1)).getText());
        assertEquals("改为拼手气红包", ((TextView) activity.findViewById(R.id.tv_change)).getText());

        text(activity, R.id.et_money, "2.1");
        // 99999999999 is beyond int range; commit stays unclickable for that count.
        text(activity, R.id.et_count, "99999999999");
        assertFalse(activity.findViewById(R.id.bt_commit).isClickable());
        text(activity, R.id.et_count, "3");
        // With a fixed amount, 2.1 × 3 = 6.30 is the total shown on screen and on the keypad.
        assertEquals("¥6.30", ((TextView) activity.findViewById(R.id.tv_money)).getText());
        text(activity, R.id.et_message, "新年快乐");
        activity.findViewById(R.id.bt_commit).performClick();
        KeyBoardUtils keyBoard = SendGroupRedPacketActivity.getKeyBoardUtils(activity);
        assertEquals("¥6.30", ((TextView) keyBoard.getPop().getContentView().findViewById(R.id.tv_pay_money)).getText());
        type(keyBoard, "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored packet records the 6.3 total, rand "0" for a fixed amount, the count and the
        // message. Alice's balance goes from 100 to 93.7.
        JSONObject packet = server.data.getJSONArray("redpackets").getJSONObject(0);
        assertEquals(6.3, packet.getDoubleValue("amount"), 0.001);
        assertEquals("0", packet.getString("rand"));
        assertEquals(3, packet.getIntValue("count"));
        assertEquals("新年快乐", packet.getString("words"));
        assertEquals(93.7, server.user("alice").getDoubleValue("balance"), 0.001);
    }
}
