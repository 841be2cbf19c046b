/*
 * Response holder for the wallet balance request. BaseBean supplies code and msg, and data wraps
 * the single balance field.
 */
package com.norvarex.dingdatacontact.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * The wallet balance: {"code","msg","data":{"balance":"100.00"}}; code 2 = no pay password set yet.
 */
public class BalanceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as the server's text, for example "100.00", and never parsed to a number, so any
         * formatting or arithmetic is left to the caller.
         */
        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
