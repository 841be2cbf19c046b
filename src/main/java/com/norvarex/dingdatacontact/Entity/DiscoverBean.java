/*
 * Response holder for the explore tab list. BaseBean supplies code and msg, and data is a list of
 * DataBean items, each pairing a tab name with the URL of its page.
 */
package com.norvarex.dingdatacontact.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

/**
 * The explore tabs: {"code","msg","data":[{"name","url"},…]}, one web page per item.
 */
public class DiscoverBean extends BaseBean {

    /**
     * The list order is the order the items arrived in. The field is null until it is set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * name is the tab title and url is the page to load under it. Neither is checked here.
     */
    public static class DataBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
