package com.norvarex.dingdatacontact.moments.Entity;

import java.io.Serializable;

/**
 * A moment's picture: the thumbnail the album shows and the full-size one the viewer shows.
 */
public class Picture implements Serializable {

    /**
     * smallUrl feeds the album grid; url is what ShowMultiImageActivity pages through.
     */
    public String smallUrl;
    public String url;
}
