package com.norvarex.dingdatacontact.moments.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

/**
 * Answer of the album cover requests: data.cover is the cover's URL, "" when none is set.
 */
public class CoverBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * Check for "" as well as null to know that no cover is set.
         */
        public String cover;
    }
}
