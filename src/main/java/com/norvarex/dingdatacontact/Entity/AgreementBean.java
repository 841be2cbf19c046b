/*
 * Response holder for the agreement request. BaseBean supplies code and msg, and data holds one
 * DataBean with the title and the HTML content.
 */
package com.norvarex.dingdatacontact.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * The agreement: {"code","msg","data":{"title","content"}}, content being HTML.
 */
public class AgreementBean extends BaseBean {

    /**
     * Stays null until setData is called, so a caller reading a response with no data object must
     * check for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * content is kept as raw HTML text. Rendering it is left to whoever displays it.
     */
    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
