package com.norvarex.dingdatacontact.moments.Entity;

import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.List;

/**
 * One page of a user's album, newest first; an empty page means all are loaded.
 */
public class MomentsBean extends BaseBean {

    /**
     * Items keep the server's order, so the last one is this page's oldest.
     */
    public List<MomentsItem> data;
}
