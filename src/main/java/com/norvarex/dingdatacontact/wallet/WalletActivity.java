/*
 * Shows the user's wallet balance and opens the recharge, withdraw, security-question,
 * pay-password and transaction-detail screens, each resolved by name through
 * GetChildAc.getParentAc. onCreate sets up the toolbar and its right-hand link, then initViews
 * binds the buttons, hides them according to the AppConstant flags and calls loadBalance. A
 * balance response with code 0 shows the amount and, when pay-password changes are enabled, goes
 * on to checkSecurityQuestion. Code 2 prompts the user to set a pay password. Every screen started
 * for a result brings the user back through onActivityResult, which reloads the balance, so the
 * prompts run again until the server reports the settings done.
 */
package com.norvarex.dingdatacontact.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.UserHelper;
import com.norvarex.dingdatacontact.AppConstant;
import com.norvarex.dingdatacontact.Entity.BalanceBean;
import com.norvarex.dingdatacontact.R;
import com.netease.nim.uikit.GetChildAc;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import app.net.http.client.HttpClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WalletActivity extends UI implements View.OnClickListener {

    /**
     * Written only by loadBalance, through getMoneyView from inside the callback.
     */
    private TextView moneyView;//余额
    private TextView securityQuestionView;//密保问题
    private TextView modifyPwdView;//修改密码
    private Button withdrawButton;//提现按钮
    private LinearLayout changePwdLayout;

    /**
     * Looks the view up in the content set in onCreate, so it has to run after setContentView and
     * setToolBar.
     */
    private void initActionbar() {
        TextView rightTv = findView(R.id.action_bar_right_clickable_textview);
        rightTv.setText("零钱明细");
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result, so returning from the detail list does not reload the
                // balance.
                startActivity(new Intent(WalletActivity.this, GetChildAc.getParentAc("WalletDetailActivity")));
            }
        });
    }

    /**
     * Fills the request map with os and version before SignUtil.genParams runs on it. Shows a
     * progress dialog that each callback path has to close.
     */
    private void loadBalance() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletDetail())
                .params(params)
                .build()
                .execute(new JsonCallback<BalanceBean>() {
                    @Override
                    public void onResponse(BalanceBean responseInfo) {
                        // Once the activity is gone the response is dropped, and the progress
                        // dialog is left as it is.
                        if (isDestroyed()) {
                            return;
                        }
                        hideProgressDialog();
                        // Only codes 0 and 2 are acted on. Any other code just closes the progress
                        // dialog and leaves the shown balance unchanged.
                        if (responseInfo.getCode() == 0) {
                            // A balance of 12.5 is shown as "¥12.5".
                            getMoneyView(WalletActivity.this).setText("¥" + responseInfo.getData().getBalance());
                            if (AppConstant.SHOW_CHANGE_PAY_PWD) {
                                // The security-question check runs only after a successful balance
                                // load, so the two requests never overlap on first open.
                                checkSecurityQuestion();
                            }
                        } else if (responseInfo.getCode() == 2) {
                            // The dialog is shown first and the server message is toasted over it.
                            showSetPayPwdDialog();
                            toast(responseInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the progress dialog, and the previous
                        // balance text stays.
                        hideProgressDialog();
                    }
                });
    }


    /**
     * 控件初始化
     */
    private void initViews() {
        moneyView = (TextView) findViewById(R.id.tv_money);
        withdrawButton = (Button) findViewById(R.id.bt_withdraw);//提现按钮
        withdrawButton.setOnClickListener(this);

        Button rechargeButton = (Button) findViewById(R.id.bt_recharge);//充值按钮
        rechargeButton.setOnClickListener(this);

        securityQuestionView = (TextView) findViewById(R.id.tv_mibao);
        securityQuestionView.setOnClickListener(this);

        modifyPwdView = (TextView) findViewById(R.id.tv_xiugai);
        modifyPwdView.setOnClickListener(this);

        changePwdLayout = (LinearLayout) findViewById(R.id.wallet_changePwdLayout);

        // Each AppConstant flag hides one part of the screen: the change-password row, recharge,
        // or withdraw.
        if (!AppConstant.SHOW_CHANGE_PAY_PWD) {
            changePwdLayout.setVisibility(View.GONE);
        }

        if (!AppConstant.SHOW_STORED) {
            rechargeButton.setVisibility(View.GONE);
        }
        if (!AppConstant.SHOW_CASH) {
            withdrawButton.setVisibility(View.GONE);
        }
        // Runs last, because the response writes into moneyView and its dialogs use this activity.
        loadBalance();

    }

    /**
     * The dialog cannot be dismissed (false), so the user either leaves the wallet via cancel or
     * goes to set the password. That screen is started with request code 2, so coming back reloads
     * the balance and shows this prompt again while the server still answers code 2.
     */
    public void showSetPayPwdDialog() {
        EasyAlertDialogHelper.createOkCancelDiolag(this, "提示", "还没有设置支付密码,是否设置?", false,
                new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {
                        finish();
                    }

                    @Override
                    public void doOkAction() {
                        startActivityForResult(new Intent(WalletActivity.this, GetChildAc.getParentAc("ModifyWalletPwdActivity")), 2);
                    }
                }).show();
    }

    /**
     * Only code 1 is treated as "no security question set". Other codes and network errors do
     * nothing.
     */
    public void checkSecurityQuestion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletQuestion())
                .params(params)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean responseInfo) {
                        // A closed wallet shows no dialog.
                        if (isDestroyed()) {
                            return;
                        }
                        if (responseInfo.getCode() == 1) {
                            EasyAlertDialogHelper.createOkCancelDiolag(WalletActivity.this, "提示", "还没有设置密保问题,是否设置?", true,
                                    new EasyAlertDialogHelper.OnDialogActionListener() {
                                        @Override
                                        public void doCancelAction() {
                                            finish();
                                        }

                                        @Override
                                        public void doOkAction() {
                                            // Request code 2 again: on return onActivityResult
                                            // reloads the balance, which runs this check once
                                            // more.
                                            startActivityForResult(new Intent(WalletActivity.this, GetChildAc.getParentAc("WalletQuestionSetActivity")), 2);
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadBalance();
    }


    @Override
    public void onClick(View v) {
        // Recharge and withdraw are started for a result so the balance refreshes on return. The
        // security-question and password screens are started plainly.
        switch (v.getId()) {
            //充值按钮
            case R.id.bt_recharge:
                startActivityForResult(new Intent(WalletActivity.this, GetChildAc.getParentAc("WalletRechargeActivity")), 2);
                break;
            //提现
            case R.id.bt_withdraw:
                //申请提现
                startActivityForResult(new Intent(WalletActivity.this, GetChildAc.getParentAc("WalletCashActivity")), 2);
                break;
            case R.id.tv_mibao:
                //设置密保
                startActivity(new Intent(WalletActivity.this, GetChildAc.getParentAc("WalletQuestionModifyActivity")));
                break;
            case R.id.tv_xiugai:
                //修改支付密码
                startActivity(new Intent(WalletActivity.this, GetChildAc.getParentAc("ModifyWalletPwdIIActivity")));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // The toolbar has to be set before initActionbar looks up its right-hand text view.
        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = "我的钱包";
        setToolBar(R.id.toolbar, toolBarOptions);
        initActionbar();
        initViews();
    }

    /**
     * Does nothing beyond super, so the balance is not refreshed on resume. Only onActivityResult
     * triggers a reload.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessor through which the anonymous callback in loadBalance reaches the private
     * field.
     */
    public static TextView getMoneyView(WalletActivity activity) {
        return activity.moneyView;
    }
}
