/*
 * Runs the withdrawal screen. open fills amount, name, number and branch once the screen's first
 * requests have answered; pay taps the apply button and enters a password on the keypad popup
 * through type. The tests check the card-image upload, the charge and bill on success, the keypad
 * after a wrong password, the amount field's limits and which account type needs a branch. type is
 * public static so RedPacketTest enters passwords the same way.
 */
package com.norvarex.dingdatacontact.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.TestBase;
import com.norvarex.dingdatacontact.paypassword.KeyBoardUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class WalletCashActivityTest extends TestBase {

    private WalletCashActivity open(String amount, String store) {
        WalletCashActivity activity = Robolectric.setupActivity(WalletCashActivity.class);
        settle();
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.et_name)).setText("爱丽丝");
        ((EditText) activity.findViewById(R.id.et_number)).setText("6222020000000001");
        ((EditText) activity.findViewById(R.id.et_store)).setText(store);
        return activity;
    }

    @After
    public void stopGlide() {
        // Glide keeps one process-wide instance; tearing it down after each test stops image loads
        // from one test reaching the next.
        Glide.tearDown();
    }

    /** Taps 申请提现 and types the password on the keypad that opens. */
    private static KeyBoardUtils pay(WalletCashActivity activity, String password) {
        activity.findViewById(R.id.bt_chongzhi).performClick();
        // Settles after the tap, before the keypad is looked up.
        settle();
        return type(WalletCashActivity.getKeyBoardUtils(activity), password);
    }

    /** Types a password on the pay keypad's digit keys. */
    public static KeyBoardUtils type(KeyBoardUtils keyBoard, String password) {
        GridLayout keys = keyBoard.getPop().getContentView().findViewById(R.id.keyboard_grid);
        for (char c : password.toCharArray()) {
            // Keys are found by index: '1' to '9' map to children 0 to 8 and '0' to child 10, so
            // "123456" taps children 0 to 5.
            keys.getChildAt(c == '0' ? 10 : c - '1').performClick();
        }
        // Settles so any request the digits trigger has answered before callers assert.
        settle();
        return keyBoard;
    }

    @Test
    public void aWithdrawalWithTheCardImageTakesTheAmountOffTheBalance() throws Exception {
        WalletCashActivity activity = open("12.5", "杭州支行");
        activity.findViewById(R.id.iv_card).performClick();
        // Tapping the card image starts a pick action for a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File image = new File(activity.getCacheDir(), "card.jpg");
        // A three-byte file in the cache dir serves as the picked image; its file URI comes back
        // as the picker's result.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        settle();
        // The upload finishes during settle, and the path then points under the server's
        // /uploads/.
        assertTrue(activity.cardImagePath, activity.cardImagePath.startsWith(server.url() + "/uploads/"));

        KeyBoardUtils keyBoard = pay(activity, "123456");
        // The keypad shows the payment name for a withdrawal.
        assertEquals("提现", ((TextView) keyBoard.getPop().getContentView().findViewById(R.id.tv_pay_name)).getText());
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // 100 − 12.5 = 87.5 left, and the newest bill records the withdrawal as −12.50.
        assertEquals(87.5, server.user("alice").getDoubleValue("balance"), 0.001);
        JSONArray bills = server.data.getJSONArray("bills");
        assertEquals("提现", bills.getJSONObject(bills.size() - 1).getString("kind"));
        assertEquals("-12.50", bills.getJSONObject(bills.size() - 1).getString("amount"));
    }

    @Test
    public void aWrongPasswordClearsTheOpenKeypadAndBackClosesIt() {
        WalletCashActivity activity = open("10", "杭州支行");
        // Alice's password is 123456, so "111111" is refused and nothing is taken.
        KeyBoardUtils keyBoard = pay(activity, "111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(keyBoard.getPop().isShowing());
        assertEquals("", ((TextView) keyBoard.getSecPasswordBox().getChildAt(0)).getText().toString());
        assertEquals(100.0, server.user("alice").getDoubleValue("balance"), 0.001);
        // Back only closes the keypad; the screen stays open.
        activity.onBackPressed();
        assertFalse(keyBoard.getPop().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAmountKeepsTwoDecimalsAndIsRequired() {
        WalletCashActivity activity = open("", "");
        // With no amount entered, the tap stops at a toast asking for one.
        activity.findViewById(R.id.bt_chongzhi).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        EditText amount = activity.findViewById(R.id.et_amount);
        // The field itself cuts input to two decimals: 12.3456 becomes 12.34, not rounded.
        amount.setText("12.3456");
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void theBranchIsNeededForABankCardOnly() {
        WalletCashActivity activity = open("10", "");
        // The first radio button is the bank card, which shows the branch row.
        RadioGroup types = activity.findViewById(R.id.cash_radio_group);
        assertEquals("银行卡", ((TextView) types.getChildAt(0)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_store).getVisibility());
        // The password is typed, but the empty branch stops it with a toast and the balance stays
        // at 100.
        pay(activity, "123456");
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
        assertEquals(100.0, server.user("alice").getDoubleValue("balance"), 0.001);

        // Closes the keypad before the type is switched.
        activity.onBackPressed();
        // The second type hides the branch row and changes the number hint. The same empty branch
        // then passes, and 10 is taken, leaving 90.
        types.getChildAt(1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.re_store).getVisibility());
        assertEquals("请输入支付宝账号", ((EditText) activity.findViewById(R.id.et_number)).getHint());
        pay(activity, "123456");
        assertEquals("申请提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(90.0, server.user("alice").getDoubleValue("balance"), 0.001);
    }
}
