/*
 * Sends a red packet to one recipient, whose id comes from the "recv_id" extra. A watcher on the
 * amount field trims the text to two decimals and parses it into amount. It then shows the
 * formatted figure and enables the commit button only when the amount is above zero. Commit opens
 * the KeyBoardUtils password pad, and a completed password drives sendRedPacket. That method posts
 * a signed request with count "1" and, on code 0, returns the packet id, words and amount as the
 * activity result and finishes.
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
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SendRedPacketActivity extends UI implements View.OnClickListener {


    private EditText moneyEdit;
    private EditText messageEdit;
    private TextView moneyText;
    private Button commitButton;

    private KeyBoardUtils keyBoardUtils;

    /**
     * Last amount parsed from the input. A parse failure keeps the previous value, so the field
     * and this value can differ.
     */
    public double amount = 0;

    /**
     * Receiver id from the intent, sent as recv_id.
     */
    public String recvId;

    /**
     * Static accessors through which the anonymous watcher and callbacks reach the private views,
     * sender and keyboard helper.
     */
    public static TextView getMoneyText(SendRedPacketActivity sendRedPacketActivity) {
        return sendRedPacketActivity.moneyText;
    }

    public static Button getCommitButton(SendRedPacketActivity sendRedPacketActivity) {
        return sendRedPacketActivity.commitButton;
    }

    public static void sendWithPassword(SendRedPacketActivity activity, String password) {
        activity.sendRedPacket(password);
    }

    public static KeyBoardUtils getKeyBoardUtils(SendRedPacketActivity activity) {
        return activity.keyBoardUtils;
    }

    /**
     * A blank message falls back to the field's hint. Type "0", count "1" and rand "0" are fixed,
     * and the amount goes out as Java's double string, e.g. 8 as "8.0".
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

        params.put("type", "0");
        params.put("recv_id", recvId);
        params.put("password", password);
        params.put("count", "1");
        params.put("amount", amount + "");
        params.put("words", words);
        params.put("rand", "0");
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));

        // All fields are in the map before SignUtil.genParams and the post.
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletGiveRed())
                .params(params)
                .build()
                .execute(new JsonCallback<SendRedPacket>() {
                             @Override
                             public void onResponse(SendRedPacket response) {
                                 SendRedPacketActivity.this.hideProgressDialog();
                                 // On code 0 the pad closes, and the result carries redid as a
                                 // string, the server's words and the amount. The activity then
                                 // finishes with RESULT_OK.
                                 if (response.getCode() == 0) {
                                     getKeyBoardUtils(SendRedPacketActivity.this).dissmissPop();
                                     Intent intent = new Intent();
                                     intent.putExtra("redid",response.getData().getRedid()+"");
                                     intent.putExtra("words",response.getData().getWords());
                                     intent.putExtra("money", amount);
                                     SendRedPacketActivity.this.setResult(Activity.RESULT_OK, intent);
                                     L.iz(response.getData().getRedid() + "getRedid");
                                     L.iz(response.getData().getWords() + "getWords");
                                     SendRedPacketActivity.this.finish();

                                 } else {
                                     // A refused request keeps the pad open and clears the
                                     // password box for another attempt.
                                     SendRedPacketActivity.this.toast(response.getMsg());
                                     getKeyBoardUtils(SendRedPacketActivity.this).getSecPasswordBox().reset();
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // A failed call closes the pad, so the user must tap commit again
                                 // to retry.
                                 getKeyBoardUtils(SendRedPacketActivity.this).dissmissPop();
                                 SendRedPacketActivity.this.hideProgressDialog();
                                 SendRedPacketActivity.this.toast("发红包失败,请重试");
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
        // This must follow setOnClickListener, which makes a view clickable. The watcher enables
        // the button once the amount is positive.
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
                // Trimming applies wherever the dot is, first character too. Each deletion
                // re-fires this watcher, so "2.5678" is reduced step by step to "2.56".
                if (posDot >= 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }

                // Empty text sets amount to 0. Unparseable text such as "." keeps the previous
                // amount, yet the display still refreshes from it.
                if (s.toString().equals("")) {
                    amount = 0;
                } else {
                    try {
                        amount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }
                // The figure is shown with two decimals, e.g. 3 shows "¥3.00". Only a positive
                // amount turns the button red and clickable; zero dims and disables it.
                DecimalFormat df = new DecimalFormat("#0.00");
                getMoneyText(SendRedPacketActivity.this).setText("¥" + df.format(amount));
                if (amount > 0) {

                    getCommitButton(SendRedPacketActivity.this).setBackgroundColor(getResources().getColor(R.color.red));
                    getCommitButton(SendRedPacketActivity.this).setTextColor(getResources().getColor(R.color.white));

                    getCommitButton(SendRedPacketActivity.this).setClickable(true);

                } else {

                    getCommitButton(SendRedPacketActivity.this).setBackgroundColor(getResources().getColor(R.color.red_dack));
                    getCommitButton(SendRedPacketActivity.this).setTextColor(getResources().getColor(R.color.white_dack));
                    getCommitButton(SendRedPacketActivity.this).setClickable(false);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the password popup if it is showing; otherwise it leaves the screen.
        if (null != keyBoardUtils.getPop()&&keyBoardUtils.getPop().isShowing()) {
            keyBoardUtils.getPop().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:

                // The pad shows the raw typed text after "¥", not the two-decimal figure in
                // moneyText, e.g. "5" rather than "5.00".
                keyBoardUtils.setPayMoney("¥" + moneyEdit.getText().toString());
                keyBoardUtils.setPayName("红包");
                keyBoardUtils.showKeyBoards();
                // Set on each commit tap; a completed password goes through sendWithPassword.
                keyBoardUtils.getSecPasswordBox().setPasswordFinishListener(new SecPasswordBox.PasswordFinishListener() {
                    @Override
                    public void finish(String password) {
                        sendWithPassword(SendRedPacketActivity.this, password);
                    }
                });

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_red_packet);

        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = "发红包";
        setToolBar(R.id.toolbar,toolBarOptions);

        // Only the receiver id is read from the intent.
        recvId = getIntent().getStringExtra("recv_id");

        initViews();
        // Created last, after the views exist. onBackPressed dereferences it, so it must be set
        // before any back press.
        keyBoardUtils = new KeyBoardUtils(this, R.id.root_rl);
    }
}
