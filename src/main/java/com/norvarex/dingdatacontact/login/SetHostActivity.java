/*
 * Lets the user type one or more server URLs, one per line, probes each of them, and switches to a
 * reachable one after refreshing the stored line list. A click resets inputUrls, resolvedUrls and
 * checkedCount, then starts one checkUrl request per non-empty line. Each callback increments
 * checkedCount and reaches chooseReachableHost through onUrlChecked. When the count reaches the
 * number of entered URLs, the first reachable URL is saved and loadDomainList merges the server's
 * lines before closing the screen.
 */
package com.norvarex.dingdatacontact.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.norvarex.dingdatacontact.Entity.DomainBean;
import com.norvarex.dingdatacontact.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import app.ui.UserHelper;
import app.common.base.research.prefs.AppPrefs;
import app.net.http.client.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SetHostActivity extends UI {
    private Button okButton;
    private EditText urlInput;
    private List<String> inputUrls = new ArrayList<>();
    /**
     * Reachable URLs in the order their successful responses arrived, so index 0 is the first URL
     * to answer, not the first one typed.
     */
    public List<String> resolvedUrls = new ArrayList<>();
    /**
     * Counts the callbacks received in the current round, failures and successes alike.
     */
    public int checkedCount = 0;

    // Once every entered URL has been checked, switch to the first reachable one
    private void chooseReachableHost() {
        // This runs on every callback but acts only once the count catches up. Example: with three
        // URLs where two answer, checkedCount reaches 3, resolvedUrls has size 2, and the earlier
        // of the two answers is used.
        if (this.checkedCount >= this.inputUrls.size()) {
            if (this.resolvedUrls.size() > 0) {
                String url = this.resolvedUrls.get(0);
                // The URL is saved under "host" so onCreate prefills the input with it next time.
                AppPrefs.putString("host", url);
                AppPrefs.setLoginedDomain(url);
                Host.setBaseUrl(url);
                loadDomainList(url);
            } else {
                hideProgressDialog();
                showDialogHint("错误", "网络信号太弱，请开下飞行模式关闭Wifi后重新测试");
            }
        }
    }

    /**
     * Fetches the line list from the chosen host and stores a merged, de-duplicated list. The
     * progress dialog opened by the click is hidden here on both outcomes.
     */
    private void loadDomainList(final String url) {
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(map);
        HttpClient.request().url(Host.getApi_GetDomainsUrl(url)).params(map).build().execute(new JsonCallback<DomainBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgressDialog();
                ToastHelper.showToast(getApplication(), "当前线路不可用");
            }

            @Override
            public void onResponse(DomainBean response) {
                hideProgressDialog();
                List<String> lines = response.getData();
                if (lines == null) {
                    lines = new ArrayList<>();
                }
                if (lines != null) {
                    List<DomainBean.DataBean> domains = new ArrayList<>();
                    domains.clear();
                    String line = AppPrefs.getString2("mylines");
                    if (!TextUtils.isEmpty(line)) {
                        domains = JSON.parseArray(line, DomainBean.DataBean.class);
                    }
                    // The two configured URLs join resolvedUrls, and all of resolvedUrls is then
                    // appended after the server's lines. As a result, every reachable entered URL
                    // and both fallback URLs become lines too.
                    resolvedUrls.add(UserHelper.getConfig().getUrl1());
                    resolvedUrls.add(UserHelper.getConfig().getUrl2());
                    lines.addAll(resolvedUrls);
                    for (int i = 0; i < lines.size(); i++) {
                        DomainBean.DataBean dataBean = new DomainBean.DataBean();
                        dataBean.setId(i);
                        dataBean.setName("线路" + (domains.size() + 1));
                        dataBean.setUrl(lines.get(i));
                        domains.add(dataBean);
                    }
                    // Drop duplicate URLs, then renumber the remaining lines
                    LinkedHashMap<String, DomainBean.DataBean> linkedHashMap = new LinkedHashMap<>();
                    for (DomainBean.DataBean domain : domains) {
                        if (!TextUtils.isEmpty(domain.url)) {
                            linkedHashMap.put(domain.url, domain);
                        }
                    }
                    domains.clear();
                    Iterator<String> it = linkedHashMap.keySet().iterator();
                    int len = 0;
                    while (it.hasNext()) {
                        DomainBean.DataBean domain = linkedHashMap.get(it.next());
                        len++;
                        domain.setName("线路" + len);
                        domain.setId(len);
                        domains.add(domain);
                    }
                    // Stores the merged list for HostActivity's loadDomains. The chosen URL is
                    // activated again, as chooseReachableHost already did, before the screen
                    // closes.
                    AppPrefs.putString("mylines", JSON.toJSONString(domains));
                    AppPrefs.setLoginedDomain(url);
                    Host.setBaseUrl(url);
                    ToastHelper.showToast(getApplication(), "线路设置成功");
                    finish();
                }
            }
        });
    }

    private void initViews() {
        urlInput = (EditText) findViewById(R.id.et);
        okButton = (Button) findViewById(R.id.ok);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_host);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "自定义线路";
        setToolBar(R.id.toolbar, options);
        initViews();
        String host = AppPrefs.getString2("host");
        if (!TextUtils.isEmpty(host)) {
            urlInput.setText(host);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlText = urlInput.getText().toString();
                if (TextUtils.isEmpty(urlText.trim())) {
                    showDialogHint("错误", "请输入正确的线路");
                    return;
                }
                showProgressDialog();
                String[] hosts = urlText.trim().split("\n");
                inputUrls.clear();
                resolvedUrls.clear();
                checkedCount = 0;
                if (hosts.length > 0) {
                    for (String url : hosts) {
                        if (!TextUtils.isEmpty(url)) {
                            if (!url.startsWith("http")) {
                                url = "http://" + url;
                            }
                            inputUrls.add(url);
                            checkUrl(url);
                        }
                    }
                }
            }
        });
    }

    /**
     * Probes url + /api with signed os and version parameters. On success the URL is added to
     * resolvedUrls before the count goes up, so chooseReachableHost sees it when the last callback
     * arrives.
     */
    public void checkUrl(final String url) {
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(map);
        HttpClient.request().url(url + "/api").params(map).build().execute(new JsonCallback<BaseBean>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure still increments the count, so an unreachable URL does not hold the
                // round open.
                super.onError(call, e, id);
                checkedCount++;
                onUrlChecked(SetHostActivity.this);
            }

            @Override
            public void onResponse(BaseBean response) {
                resolvedUrls.add(url);
                checkedCount++;
                onUrlChecked(SetHostActivity.this);
            }
        });
    }

    /**
     * Returns the activity's own list rather than a copy, typed as a raw List.
     */
    public static List getInputUrls(SetHostActivity setHostActivity) {
        return setHostActivity.inputUrls;
    }

    public static EditText getUrlInput(SetHostActivity setHostActivity) {
        return setHostActivity.urlInput;
    }

    /**
     * Static bridge from the request callbacks to chooseReachableHost.
     */
    public static void onUrlChecked(SetHostActivity setHostActivity) {
        setHostActivity.chooseReachableHost();
    }
}
