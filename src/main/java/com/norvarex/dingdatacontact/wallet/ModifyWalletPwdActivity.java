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
 * 设置支付密码: the six-digit pay password, typed twice; RESULT_OK once the server has it.
 */
public class ModifyWalletPwdActivity extends UI {

    private EditText oldPwdEdit;
    private EditText pwdEdit;
    private EditText pwdAgainEdit;

    /**
     * True where an existing pay password is changed, which needs the old one.
     */
    protected boolean isChange() {
        return false;
    }

    private void submit() {
        String password = pwdEdit.getText().toString();
        if (isChange() && oldPwdEdit.getText().length() == 0) {
            toast("请输入原支付密码");
            return;
        }
        if (!password.matches("\\d{6}")) {
            toast("请输入6位数字支付密码");
            return;
        }
        if (!password.equals(pwdAgainEdit.getText().toString())) {
            toast("两次输入的密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        if (isChange()) {
            params.put("oldpassword", oldPwdEdit.getText().toString());
        }
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletSetPayPwd())
                .params(params)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean responseInfo) {
                        toast(responseInfo.getMsg());
                        if (responseInfo.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        toast("网络错误,请稍后再试");
                    }
                });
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
