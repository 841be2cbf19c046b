/*
 * Lets the user send a red packet to a group in one of two modes, switched by the change link: a
 * total amount split at random, or a fixed amount per person. Two text watchers store the typed
 * amount and count in fields and call updateAmountView, which shows the total and enables the
 * commit button only when that total is above zero. Commit opens the KeyBoardUtils password pad,
 * and a completed password drives sendRedPacket. That method posts the signed form to the give-red
 * API and, on code 0, returns the packet id and words as the activity result. onClick and
 * onBackPressed use the keyboard helper built at the end of onCreate.
 */
package com.norvarex.dingdatacontact.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarex.dingdatacontact.Entity.SendRedPacket;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.paypassword.KeyBoardUtils;
import com.norvarex.dingdatacontact.paypassword.SecPasswordBox;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class SendGroupRedPacketActivity extends UI implements View.OnClickListener {


    private EditText moneyEdit;
    private EditText messageEdit;
    private TextView moneyText;
    private Button commitButton;

    private KeyBoardUtils keyBoardUtils;

    /**
     * Last value parsed from the amount field: a per-person amount when fixedAmountMode is on,
     * otherwise the total. A parse failure leaves the old value.
     */
    public double amount = 0;
    /**
     * Last value parsed from the count field. It only affects the shown total in fixed-amount
     * mode; the request sends the count text itself, not this field.
     */
    public int count = 0;

    /**
     * Read from the "member" intent extra in onCreate.
     */
    public String member;
    /**
     * Taken from the "recv_id" intent extra and sent unchanged as the recv_id parameter.
     */
    public String recvId;

    /**
     * False gives the random-split layout, with pinText visible and the amount field meaning the
     * total; each tap on the change link flips it and clears both inputs.
     */
    public boolean fixedAmountMode = false;

    private EditText countEdit;
    private TextView groupCountText;

    private TextView pinText;
    private TextView labelText;
    private TextView changeTipsText;
    private TextView changeButton;


    /**
     * Static bridges through which the anonymous watchers and callbacks reach the private update,
     * send and keyboard members.
     */
    public static void refreshAmount(SendGroupRedPacketActivity activity) {
        activity.updateAmountView();
    }

    public static void sendWithPassword(SendGroupRedPacketActivity activity, String password) {
        activity.sendRedPacket(password);
    }

    public static KeyBoardUtils getKeyBoardUtils(SendGroupRedPacketActivity activity) {
        return activity.keyBoardUtils;
    }

    /**
     * Shows the total to be paid with two decimals, e.g. 3.5 as "¥3.50": the entered amount, or in
     * per-person mode the amount times the count. The commit button turns red and clickable only
     * when that total is above zero.
     */
    private void updateAmountView() {
        DecimalFormat df = new DecimalFormat("#0.00");
        double total = fixedAmountMode ? amount * count : amount;
        moneyText.setText("¥" + df.format(total));

        if (total > 0) {
            commitButton.setBackgroundColor(getResources().getColor(R.color.red));
            commitButton.setTextColor(getResources().getColor(R.color.white));
            commitButton.setClickable(true);
        } else {
            commitButton.setBackgroundColor(getResources().getColor(R.color.red_dack));
            commitButton.setTextColor(getResources().getColor(R.color.white_dack));
            commitButton.setClickable(false);
        }
    }

    /**
     * Called with the password from the pad. A blank message falls back to the field's hint. The
     * progress dialog shown here is hidden in both callbacks.
     */
    private void sendRedPacket(final String password) {
        String words;
        if (TextUtils.isEmpty(messageEdit.getText().toString())) {
            words = (String) messageEdit.getHint();
        } else {
            words = messageEdit.getText().toString();
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<>();

        params.put("type", "1");
        params.put("recv_id", recvId);
        params.put("password", password);
        // The raw count text is sent, so a count that failed to parse still goes out as typed.
        params.put("count", countEdit.getText().toString());
        params.put("words", words);

        // When fixedAmountMode is on, the screen asks for a per-person amount, so the total is sent as
        // amount times count, multiplied in decimal: 2.5 × 4 sends "10.0", 0.1 × 3 sends "0.3".
        // Otherwise the amount field is already the total. The rand flag is "0" in the first case
        // and "1" in the second.
        if (fixedAmountMode) {
            params.put("rand", "0");
            params.put("amount", BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(count)).toPlainString());
        } else {
            params.put("rand", "1");
            // Concatenating a double gives Java's decimal string, e.g. 20.5 becomes "20.5" and 20
            // becomes "20.0".
            params.put("amount", "" + amount);
        }

        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));

        // Every parameter, the password included, is in the map before it is handed to
        // SignUtil.genParams and then posted.
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletGiveRed())
                .params(params)
                .build()
                .execute(new JsonCallback<SendRedPacket>() {
                             @Override
                             public void onResponse(SendRedPacket response) {
                                 SendGroupRedPacketActivity.this.hideProgressDialog();
                                 // Code 0 means success: the pad closes, and the result intent
                                 // carries redid as a string, the server's words and the amount
                                 // field. The activity then finishes with RESULT_OK.
                                 if (response.getCode() == 0) {
                                     getKeyBoardUtils(SendGroupRedPacketActivity.this).dissmissPop();
                                     Intent intent = new Intent();
                                     intent.putExtra("redid", response.getData().getRedid() + "");
                                     intent.putExtra("words", response.getData().getWords());
                                     intent.putExtra("money", amount);
                                     SendGroupRedPacketActivity.this.setResult(Activity.RESULT_OK, intent);
                                     L.iz(response.getData().getRedid() + "getRedid");
                                     L.iz(response.getData().getWords() + "getWords");
                                     SendGroupRedPacketActivity.this.finish();

                                 } else {
                                     // On a refusal from the server the pad stays open and its
                                     // password box is cleared, so the user can retry without
                                     // reopening it.
                                     SendGroupRedPacketActivity.this.toast(response.getMsg());
                                     getKeyBoardUtils(SendGroupRedPacketActivity.this).getSecPasswordBox().reset();
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // A transport or parse error closes the pad entirely, unlike the
                                 // refusal branch above.
                                 getKeyBoardUtils(SendGroupRedPacketActivity.this).dissmissPop();
                                 SendGroupRedPacketActivity.this.hideProgressDialog();
                                 SendGroupRedPacketActivity.this.toast("发红包失败,请重试");
                             }
                         }
                );
    }

    private void initViews() {
        moneyEdit = (EditText) findViewById(R.id.et_money);
        messageEdit = (EditText) findViewById(R.id.et_message);
        moneyText = (TextView) findViewById(R.id.tv_money);
        commitButton = (Button) findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling must come after it. The button
        // stays off until a positive total enables it.
        commitButton.setClickable(false);
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.iz(s + "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                L.iz(s + "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                L.iz(temp + "afterTextChanged");
                // keep at most two decimal places
                int posDot = temp.indexOf(".");
                // Any dot triggers trimming, a leading one too. Deleting one character re-fires
                // this watcher, so extra digits are removed one per pass: "1.234" becomes "1.23".
                if (posDot >= 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }

                // Empty text resets amount to 0. Text that is not a number, such as "." alone,
                // throws and keeps the previous amount, and the view is refreshed either way.
                if (TextUtils.isEmpty(s.toString())) {
                    amount = 0;
                } else {
                    try {
                        amount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }
                refreshAmount(SendGroupRedPacketActivity.this);
            }
        });

        pinText = (TextView) findViewById(R.id.tv_pin);
        labelText = (TextView) findViewById(R.id.tv_1);
        changeTipsText = (TextView) findViewById(R.id.tv_change_tips);
        changeButton = (TextView) findViewById(R.id.tv_change);
        changeButton.setOnClickListener(this);

        countEdit = (EditText) findViewById(R.id.et_count);
        groupCountText = (TextView) findViewById(R.id.tv_group_count);
        // The member total is read once, when the views are set up, from a static field of
        // TeamMessageActivity.
        groupCountText.setText(String.format(Locale.CHINA, "本群共%d人", TeamMessageActivity.Team_Virtual_Total));
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    SendGroupRedPacketActivity.this.count = 0;
                } else {
                    // A count too long for an int keeps the previous count, as the amount does.
                    try {
                        SendGroupRedPacketActivity.this.count = Integer.parseInt(s.toString());
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }
                refreshAmount(SendGroupRedPacketActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the password popup if it is showing; only a later press leaves the
        // screen.
        if (null != keyBoardUtils.getPop() && keyBoardUtils.getPop().isShowing()) {
            keyBoardUtils.getPop().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:

                // moneyText already holds the formatted total with its "¥" sign, so the pad shows
                // the same figure as the screen.
                keyBoardUtils.setPayMoney(moneyText.getText().toString());
                keyBoardUtils.setPayName("红包");
                keyBoardUtils.showKeyBoards();
                // The listener is set on each commit tap; a completed password leads to
                // sendWithPassword.
                keyBoardUtils.getSecPasswordBox().setPasswordFinishListener(new SecPasswordBox.PasswordFinishListener() {
                    @Override
                    public void finish(String password) {
                        sendWithPassword(SendGroupRedPacketActivity.this, password);
                    }
                });

                break;

            case R.id.tv_change:
                // setText fires the watchers, which zero amount and count and refresh the total,
                // leaving the button disabled. The two fields are then zeroed again directly.
                fixedAmountMode = !fixedAmountMode;
                countEdit.setText("");
                moneyEdit.setText("");
                amount = 0;
                count = 0;
                // In fixed mode the label asks for a single amount and the random marker is
                // hidden. Otherwise the label reads as the total amount.
                if (fixedAmountMode) {
                    pinText.setVisibility(View.GONE);
                    changeTipsText.setText("群里每个人收到固定金额");
                    changeButton.setText("改为拼手气红包");
                    labelText.setText("单个金额");
                } else {
                    pinText.setVisibility(View.VISIBLE);
                    changeTipsText.setText("每个人抽到的金额随机");
                    changeButton.setText("改为普通红包");
                    labelText.setText("总金额");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_group_red_packet);

        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = "发红包";
        setToolBar(R.id.toolbar, toolBarOptions);
        // Both extras are read before initViews, but only recvId is used by the request.
        member = getIntent().getStringExtra("member");
        recvId = getIntent().getStringExtra("recv_id");

        initViews();
        // Built after initViews and passed the root layout id. onBackPressed and onClick
        // dereference it, so it must exist before either can run.
        keyBoardUtils = new KeyBoardUtils(this, R.id.root_rl);
    }
}
