/*
 * Response holder for sending a red packet. BaseBean supplies code and msg, and data carries the
 * new packet's redid and its words.
 */
package com.norvarex.dingdatacontact.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * A sent red packet: {"code","msg","data":{"redid","words"}}.
 */
public class SendRedPacket extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id the server gave the packet, kept as text.
         */
        private String redid;
        private String words;

        public String getRedid() {
            return redid;
        }

        public void setRedid(String redid) {
            this.redid = redid;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
