/*
 * Tests the wallet against the test server: the balance, setting and changing the pay password,
 * recharge, paging through the bill list, and a late answer to the security-question check. Alice
 * starts with 100 and password 123456; bob has no pay password and 0. child builds a screen the
 * wallet started for a result from the recorded intent. The test hands that screen's result back
 * to the wallet by hand with receiveResult.
 */
package com.norvarex.dingdatacontact.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.norvarex.dingdatacontact.AppConstant;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

public class WalletActivityTest extends TestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the child screen the wallet started for a result. */
    private static <T extends Activity> T child(WalletActivity wallet, int button, Class<T> type) {
        // 0 means the start already happened, as after the dialog's positive button, so no tap is
        // made.
        if (button != 0) {
            wallet.findViewById(button).performClick();
        }
        // Fails unless the wallet's latest start-for-result targets the expected screen, then
        // builds it from that intent.
        IntentForResult next = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    @Test
    public void showsTheBalance() {
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        // The balance arrives by request, so it shows only after settle.
        settle();
        assertEquals("¥100.00", text(wallet, R.id.tv_money));
    }

    @Test
    public void withNoPayPasswordOneIsSetThenTheBalanceShows() {
        // Signs in again as bob, who has no pay password, replacing the alice sign-in made by the
        // base class.
        signIn("bob", server.url());
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        settle();
        assertEquals("还没有设置支付密码,是否设置?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's positive button already started the password screen, so button 0 skips
        // another tap.
        ModifyWalletPwdActivity pwd = child(wallet, 0, ModifyWalletPwdActivity.class);
        ((TextView) pwd.findViewById(R.id.et_pwd)).setText("654321");
        ((TextView) pwd.findViewById(R.id.et_pwd_again)).setText("654321");
        pwd.findViewById(R.id.bt_ok).performClick();
        settle();
        // The new password is stored for bob on the server, and the screen returns RESULT_OK.
        assertEquals("654321", server.user("bob").getString("payPassword"));
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        // Handing the OK result back makes the wallet load the balance, bob's 0.00.
        shadowOf(wallet).receiveResult(pwd.getIntent(), Activity.RESULT_OK, null);
        settle();
        assertEquals("¥0.00", text(wallet, R.id.tv_money));
    }

    @Test
    public void aQuestionCheckAnsweredAfterTheWalletClosedShowsNoDialog() throws InterruptedException {
        // A static flag that turns on the question check. It is reset in finally so later tests
        // run with it off.
        AppConstant.SHOW_CHANGE_PAY_PWD = true;
        try {
            CountDownLatch asked = new CountDownLatch(1);
            CountDownLatch closed = new CountDownLatch(1);
            // The handler blocks on closed, so no answer can arrive until the wallet is destroyed.
            // asked tells the test the request has reached the server.
            server.route("/api/wallet/question", request -> {
                asked.countDown();
                closed.await();
                return StubServer.reply(1, "还没有设置密保问题");
            });
            ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
            // Idles the main looper while waiting, so work the wallet posts at setup can send the
            // request.
            while (!asked.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The wallet is destroyed while the request is held. Releasing closed then lets the
            // "no question set" answer arrive, and the test expects no alert for the closed
            // screen.
            wallet.pause().stop().destroy();
            closed.countDown();
            settle();
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            AppConstant.SHOW_CHANGE_PAY_PWD = false;
        }
    }

    @Test
    public void changingThePayPasswordNeedsTheOldOne() {
        // The IIActivity screen is checked through the ModifyWalletPwdActivity type and also asks
        // for the old password.
        ModifyWalletPwdActivity pwd = Robolectric.setupActivity(ModifyWalletPwdIIActivity.class);
        settle();
        ((TextView) pwd.findViewById(R.id.et_old_pwd)).setText("000000");
        ((TextView) pwd.findViewById(R.id.et_pwd)).setText("654321");
        ((TextView) pwd.findViewById(R.id.et_pwd_again)).setText("654321");
        // With the wrong old password "000000", a toast reports it, the server keeps 123456 and
        // the screen stays open.
        pwd.findViewById(R.id.bt_ok).performClick();
        settle();
        assertEquals("原支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.user("alice").getString("payPassword"));
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void rechargeStaysUnpaidAndTheBalanceUnchanged() {
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        settle();
        WalletRechargeActivity recharge = child(wallet, R.id.bt_recharge, WalletRechargeActivity.class);
        ((TextView) recharge.findViewById(R.id.et_recharge_amount)).setText("50");
        // The server records the 50 recharge as unpaid; the screen returns RESULT_CANCELED and a
        // dialog says so.
        recharge.findViewById(R.id.bt_ok).performClick();
        settle();
        assertEquals("支付未完成,余额未变动", dialogMessage());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
        assertFalse(server.data.getJSONArray("recharges").getJSONObject(0).getBooleanValue("paid"));
        // After the cancel is handed back, the wallet reloads and still shows 100.00.
        shadowOf(wallet).receiveResult(recharge.getIntent(), Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("¥100.00", text(wallet, R.id.tv_money));
    }

    @Test
    public void detailPagesByOffsetUntilAnEmptyPage() {
        // Adds 14 bills for alice, −1.00 to −14.00, with times rising with i, so −14.00 is the
        // newest.
        for (int i = 1; i <= 14; i++) {
            server.data.getJSONArray("bills").add(new JSONObject().fluentPut("account", "alice")
                    .fluentPut("kind", "红包").fluentPut("amount", "-" + i + ".00").fluentPut("time", 1765500000 + i));
        }
        WalletDetailActivity detail = Robolectric.setupActivity(WalletDetailActivity.class);
        settle();
        // The first page holds 10 bills, newest first.
        assertEquals(10, detail.adapter.getCount());
        assertEquals("-14.00", detail.dataList.get(0).amount);
        ListView list = detail.listView.getListView();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The last position of the header/footer adapter is the footer view, and a click on it
        // loads the next page.
        View footer = rows.getView(rows.getCount() - 1, null, list);
        footer.performClick();
        settle();
        // The next page brings the 4 remaining added bills plus the +100.00 bill alice already
        // had, for 15.
        assertEquals(15, detail.adapter.getCount());
        assertEquals("+100.00", detail.dataList.get(14).amount);
        footer.performClick();
        settle();
        // An empty page shows a toast, adds nothing and removes the footer.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(15, detail.adapter.getCount());
        assertEquals(0, list.getFooterViewsCount());
    }
}
