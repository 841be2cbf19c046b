package com.norvarex.dingdatacontact.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

/**
 * One page of wallet bills: {"code","msg","data":[{"kind":"提现","amount":"-5.00","time":epoch seconds}]};
 * an empty page means everything is loaded.
 */
public class WalletBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public String kind;
        public String amount;
        /**
         * Epoch seconds; multiply by 1000 before building a Date.
         */
        public long time;
    }
}
