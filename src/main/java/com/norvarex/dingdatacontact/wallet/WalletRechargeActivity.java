/*
 * Reads an amount, rejects anything that does not parse to a positive number, and posts it,
 * signed, to the recharge endpoint while a progress dialog shows. Code 0 toasts the server's
 * message, returns RESULT_OK and closes the screen. Any other code shows the server's message in a
 * hint dialog and keeps the screen open, and a network error toasts. Both reply paths hide the
 * progress dialog shown before the request.
 */
package com.norvarex.dingdatacontact.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;
import com.norvarex.dingdatacontact.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 充值: the server pays the amount through billing; only a confirmed payment (code 0) counts, and
 * then RESULT_OK. Otherwise the server's reason shows and nothing changes.
 */
public class WalletRechargeActivity extends UI {

    private EditText amountEdit;

    private void submit() {
        double amount;
        // An entry that does not parse, such as "" or "abc", becomes 0 and so falls into the
        // prompt below. "-5" parses but fails the same check.
        try {
            amount = Double.parseDouble(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            toast("请输入金额");
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        // The text as typed is sent, not the parsed double, so "10.50" goes out as "10.50" rather
        // than "10.5".
        params.put("amount", amountEdit.getText().toString());
        // These are the same os, version and signature steps that WalletFormActivity.signed
        // performs; they are written out here because this screen extends UI directly.
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletRecharge())
                .params(params)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean responseInfo) {
                        hideProgressDialog();
                        if (responseInfo.getCode() == 0) {
                            toast(responseInfo.getMsg());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A refusal keeps the screen open with the server's reason in a
                            // dialog, and RESULT_OK is not set.
                            showDialogHint("充值失败", responseInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hideProgressDialog();
                        toast("网络错误,请稍后再试");
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);

        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = "充值";
        setToolBar(R.id.toolbar, toolBarOptions);

        amountEdit = (EditText) findViewById(R.id.et_recharge_amount);
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
}
