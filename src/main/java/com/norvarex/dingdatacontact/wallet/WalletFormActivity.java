package com.norvarex.dingdatacontact.wallet;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.Map;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;
import okhttp3.Call;

/**
 * A wallet setting screen (pay password, security question): it either sets the value or, in its
 * changing subclass, changes it with the old one; saving toasts the server's answer and returns
 * RESULT_OK once the server has it.
 */
public abstract class WalletFormActivity extends UI {

    /**
     * True where an existing value is changed, which needs the old one.
     */
    protected boolean isChange() {
        return false;
    }

    /**
     * Adds os and v to the map it is given, runs SignUtil.genParams on it, and returns the same
     * map.
     */
    static Map<String, String> signed(Map<String, String> params) {
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        return params;
    }

    protected void save(String url, Map<String, String> params) {
        HttpClient.request().url(url)
                .params(signed(params))
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean responseInfo) {
                        toast(responseInfo.getMsg());
                        // Only code 0 counts as saved. Any other code toasts the server's message
                        // and leaves the form open.
                        if (responseInfo.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Keeps the base error handling, then shows a generic network error; the
                        // form stays open for another try.
                        super.onError(call, e, id);
                        toast("网络错误,请稍后再试");
                    }
                });
    }
}
