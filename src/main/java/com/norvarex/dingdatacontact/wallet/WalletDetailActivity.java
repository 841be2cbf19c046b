/*
 * Shows the user's wallet transactions as a list that can be refreshed and paged. initViews
 * creates one dataList that the adapter and loadData share. It maps the list's refresh and
 * load-more events to loadData(true) and loadData(false), then starts the first refresh itself.
 * Each response either replaces or extends dataList, hands it back to the adapter, and marks the
 * list fully loaded when a page comes back empty.
 */
package com.norvarex.dingdatacontact.wallet;

import android.os.Bundle;

import app.ui.UserHelper;
import app.ui.common.adapter.WalletDetailAdapter;
import com.norvarex.dingdatacontact.Entity.WalletBean;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.common.SimpleListView;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;

import app.net.http.client.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 零钱明细
 */

public class WalletDetailActivity extends UI {

    /**
     * Public so other code can reach the list, adapter and rows.
     */
    public SimpleListView listView;
    public WalletDetailAdapter adapter;
    public List<WalletBean.DataBean> dataList;

    /**
     * Static entry point used by the load listener.
     */
    public static void reloadData(WalletDetailActivity activity, boolean isRefresh) {
        activity.loadData(isRefresh);
    }

    /**
     * When isRefresh, ask from offset 0 and replace the list. Otherwise ask from the
     * current size to append the next page, e.g. 20 rows held gives start=20.
     */
    private void loadData(final boolean isRefresh) {
        int start;
        if (!isRefresh) {
            start = dataList.size();
        } else {
            start = 0;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", start + "");
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletBillList())
                .params(params)
                .build()
                .execute(new JsonCallback<WalletBean>() {
                    @Override
                    public void onResponse(WalletBean responseInfo) {
                        // The old rows are cleared only when the reply arrives, so they stay
                        // visible while a refresh is running.
                        if (isRefresh) {
                            dataList.clear();
                        }
                        // An empty or null page marks the list fully loaded, which stops
                        // load-more. It also toasts, including on a refresh with no rows.
                        if (responseInfo.data != null && responseInfo.data.size() > 0) {
                            dataList.addAll(responseInfo.data);
                            listView.setAllLoaded(false);
                        } else {
                            toast("暂无数据");
                            listView.setAllLoaded(true);
                        }
                        adapter.setData(dataList);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure leaves load-more enabled so scrolling can retry. A failed
                        // refresh still empties the list.
                        super.onError(call, e, id);
                        toast("获取数据失败");
                        listView.setAllLoaded(false);
                        if (isRefresh) {
                            dataList.clear();
                        }
                        adapter.setData(dataList);
                    }
                });

    }


    private void initViews() {
        listView = (SimpleListView) findViewById(R.id.flow_slv);
        // The same list instance goes to the adapter and receives every update, and setData is
        // called again after each change.
        dataList = new ArrayList<WalletBean.DataBean>();
        adapter = new WalletDetailAdapter(dataList, this);
        listView.setOnLoadListener(new SimpleListView.LoadListener() {
            @Override
            public void onLoad(boolean isRefresh) {
                if (isRefresh) {
                    reloadData(WalletDetailActivity.this, true);
                } else {
                    reloadData(WalletDetailActivity.this, false);
                }
            }
        });
        listView.setAdapter(adapter);

        // The first load sets the refreshing state and calls loadData directly instead of going
        // through the listener.
        listView.setRefreshing(true);
        loadData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to provide flow_slv and toolbar for initViews and setToolBar.
        setContentView(R.layout.sctivity_wallet_detail);

        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = "零钱明细";
        setToolBar(R.id.toolbar, toolBarOptions);

        initViews();
    }
}
