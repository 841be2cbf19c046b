/*
 * Collects a pay password, checks it on the phone, and hands it to the inherited save, which posts
 * it and handles the reply. isChange decides whether the old-password field is shown and whether
 * the old password is checked and sent. The set and change screens therefore share every other
 * step.
 */
package com.norvarex.dingdatacontact.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norvarex.dingdatacontact.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.rest.Host;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码: the six-digit pay password, typed twice; RESULT_OK once the server has it.
 */
public class ModifyWalletPwdActivity extends WalletFormActivity {

    private EditText oldPwdEdit;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;

    private void submit() {
        String password = pwdEdit.getText().toString();
        // The old password is required only when changing; on the set screen the field is gone and
        // never read here.
        if (isChange() && oldPwdEdit.getText().length() == 0) {
            toast("请输入原支付密码");
            return;
        }
        // The whole string must be exactly six digits 0-9: "123456" passes, while "12345" or
        // "12a456" toast and stop.
        if (!password.matches("\\d{6}")) {
            toast("请输入6位数字支付密码");
            return;
        }
        // This runs after the format check, so the mismatch message only appears when the first
        // entry is well formed.
        if (!password.equals(pwdAgainEdit.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        if (isChange()) {
            params.put("oldpassword", oldPwdEdit.getText().toString());
        }
        // save adds os, version and a signature before posting; the screen stays open unless the
        // server answers code 0.
        save(Host.getApi_WalletSetPayPwd(), params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_pwd);

        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = isChange() ? "修改支付密码" : "设置支付密码";
        setToolBar(R.id.toolbar, toolBarOptions);

        oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
        oldPwdEdit.setVisibility(isChange() ? View.VISIBLE : View.GONE);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        pwdAgainEdit = (EditText) findViewById(R.id.et_pwd_again);
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
}
