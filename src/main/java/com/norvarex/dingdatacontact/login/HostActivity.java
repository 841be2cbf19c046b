/*
 * Shows a list of server lines, probes the one the user taps, then rebuilds and saves the line
 * list before switching the app's base URL. onCreate fills domains from the "mylines" preference,
 * or from two config URLs, and highlights the saved login domain. A tap runs onDomainSelected,
 * then checkDomain, then onDomainChecked, then updateDomainList, and each step continues only from
 * the previous request's success callback. updateDomainList rewrites the shared domains field,
 * stores it as JSON, records the chosen URL and closes the screen.
 */
package com.norvarex.dingdatacontact.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.norvarex.dingdatacontact.Entity.DomainBean;
import com.norvarex.dingdatacontact.R;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.GetChildAc;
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
import app.common.base.widget.adapter.DomainAdapter;
import app.net.http.client.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HostActivity extends UI {
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private ListView listView;
    private Button customButton;
    /**
     * Both loadDomains and updateDomainList reassign this field, so a list handed to the adapter
     * earlier is not necessarily the current one.
     */
    public List<DomainBean.DataBean> domains = new ArrayList<>();
    public DomainAdapter adapter;

    /**
     * Probes the tapped line by calling its /api path with signed os and version parameters.
     * onResponse goes on to the list refresh without reading the body. The progress dialog opened
     * here is hidden on both outcomes.
     */
    private void checkDomain(final DomainBean.DataBean domainBean, final int position) {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(map);
        HttpClient.request().url(domainBean.getUrl() + "/api").params(map).build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgressDialog();
                ToastHelper.showToast(getApplication(), "当前线路不可用");
            }

            @Override
            public void onResponse(BaseBean response) {
                hideProgressDialog();
                onDomainChecked(HostActivity.this, domainBean, position);
            }
        });
    }

    /**
     * Fetches the line list from the chosen host's domain endpoint and merges it with the stored
     * list and the two configured URLs.
     */
    private void updateDomainList(final DomainBean.DataBean domainBean, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        map.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(map);
        HttpClient.request().url(Host.getApi_GetDomainsUrl(domainBean.getUrl())).params(map).build().execute(new JsonCallback<DomainBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastHelper.showToast(getApplication(), "当前线路不可用");
            }

            @Override
            public void onResponse(DomainBean response) {
                hideProgressDialog();
                // Only a code of 0 with non-null data is applied; anything else shows the
                // unavailable toast and leaves the screen open.
                if (response.getCode() == 0 && response.getData() != null) {
                    List<String> lines = response.getData();
                    if (lines == null) {
                        lines = new ArrayList<>();
                    }
                    if (lines != null) {
                        // The list is cleared before the stored one is read, so an empty
                        // preference makes the merge start from nothing.
                        domains.clear();
                        String line = AppPrefs.getString2("mylines");
                        if (!TextUtils.isEmpty(line)) {
                            domains = JSON.parseArray(line, DomainBean.DataBean.class);
                        }
                        // Records whether the server already lists the chosen URL; if it does not,
                        // the chosen URL is appended once after the loop.
                        boolean chosenUrlListed = false;
                        // Ids and names set here and in the next blocks are provisional, because
                        // the renumbering below overwrites both on every kept entry.
                        for (int i = 0; i < lines.size(); i++) {
                            DomainBean.DataBean dataBean = new DomainBean.DataBean();
                            dataBean.setId(i);
                            dataBean.setName("线路" + (domains.size() + 1));
                            dataBean.setUrl(lines.get(i));
                            if (lines.get(i).equals(domainBean.getUrl())) {
                                chosenUrlListed = true;
                            }
                            domains.add(dataBean);
                        }
                        if (!chosenUrlListed) {
                            DomainBean.DataBean dataBean = new DomainBean.DataBean();
                            dataBean.setName("线路" + (domains.size() + 1));
                            dataBean.setUrl(domainBean.getUrl());
                            dataBean.setId(domains.size() + 1);
                            domains.add(dataBean);
                        }
                        // Both configured URLs are always appended, so they remain lines even when
                        // the server omits them.
                        DomainBean.DataBean dataBean = new DomainBean.DataBean();
                        dataBean.setUrl(UserHelper.getConfig().getUrl1());
                        dataBean.setId(0);
                        dataBean.setName("线路" + (domains.size()) + "1");
                        domains.add(dataBean);
                        dataBean = new DomainBean.DataBean();
                        dataBean.setUrl(UserHelper.getConfig().getUrl2());
                        dataBean.setId(1);
                        dataBean.setName("线路" + (domains.size()) + "1");
                        domains.add(dataBean);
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
                        // The merged list is saved for the next loadDomains, and the chosen URL
                        // becomes both the login domain and the HTTP base URL before the screen
                        // closes.
                        AppPrefs.putString("mylines", JSON.toJSONString(domains));
                        AppPrefs.setLoginedDomain(domainBean.getUrl());
                        Host.setBaseUrl(domainBean.getUrl());
                        ToastHelper.showToast(getApplication(), "线路设置成功");
                        finish();
                    }
                } else {
                    ToastHelper.showToast(getApplication(), "当前线路不可用");
                }
            }
        });
    }

    /**
     * Static bridge from checkDomain's success callback to the list refresh.
     */
    public static void onDomainChecked(HostActivity activity, DomainBean.DataBean dataBean, int position) {
        activity.updateDomainList(dataBean, position);
    }

    /**
     * Static bridge from a list tap to the reachability probe.
     */
    public static void onDomainSelected(HostActivity activity, DomainBean.DataBean dataBean, int position) {
        activity.checkDomain(dataBean, position);
    }

    /**
     * Builds the list from the stored JSON. When nothing is stored or parsing yields no entries,
     * it falls back to the two configured URLs with ids 0 and 1, named 线路1 and 线路2. The adapter is
     * created here, so this must run after initViews has found the list view.
     */
    private void loadDomains() {
        domains.clear();
        String line = AppPrefs.getString2("mylines");
        if (!TextUtils.isEmpty(line)) {
            domains = JSON.parseArray(line, DomainBean.DataBean.class);
        }
        if (domains == null || domains.isEmpty()) {
            domains = new ArrayList<>();
            DomainBean.DataBean dataBean = new DomainBean.DataBean();
            dataBean.setUrl(UserHelper.getConfig().getUrl1());
            dataBean.setId(0);
            dataBean.setName("线路" + (domains.size() + 1));
            domains.add(dataBean);
            dataBean = new DomainBean.DataBean();
            dataBean.setUrl(UserHelper.getConfig().getUrl2());
            dataBean.setId(1);
            dataBean.setName("线路" + (domains.size() + 1));
            domains.add(dataBean);
        }
        adapter = new DomainAdapter(this, domains);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listView = (ListView) findViewById(R.id.lv);
        customButton = (Button) findViewById(R.id.self);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "线路设置";
        setToolBar(R.id.toolbar, options);
        initViews();
        loadDomains();
        // Highlights the row whose URL equals the saved login domain. If a domain is saved but no
        // row matches, setSelected is never called; an empty saved domain passes -1 instead.
        String host = AppPrefs.getLoginedDomain();
        if (!TextUtils.isEmpty(host)) {
            for (int i = 0; i < domains.size(); i++) {
                if (host.equals(domains.get(i).getUrl())) {
                    adapter.setSelected(i);
                    break;
                }
            }
        } else {
            adapter.setSelected(-1);
        }
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the custom line screen and closes this one; loadDomains rebuilds the list
                // whenever this screen is created again.
                Intent intent = new Intent(HostActivity.this, GetChildAc.getParentAc("SetHostActivity"));
                startActivity(intent);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DomainBean.DataBean dataBean = domains.get(position);
                if (dataBean != null) {
                    onDomainSelected(HostActivity.this, dataBean, position);
                }
            }
        });
    }
}
