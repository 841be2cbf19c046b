/*
 * Holds two forms of a line. The response's data is a plain list of URL strings, while the nested
 * DataBean is the richer id, name and url record kept for a saved line.
 */
package com.norvarex.dingdatacontact.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

/**
 * The server's line list: {"code","msg","data":["http://…",…]}. DataBean is one saved line
 * ({"id","name","url"}), kept as a JSON array under "mylines".
 */
public class DomainBean extends BaseBean {

    /**
     * Each entry is a bare URL string. Only DataBean carries an id or a name.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * url is public as well as having a getter and setter, so it can be read or written
         * directly. id and name can be reached only through their accessors.
         */
        public String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
