package com.norvarex.dingdatacontact.moments.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * One moment: its text (with emoji_N tokens), the time it was posted in epoch seconds and its
 * pictures. Serializable so that the picture viewer can be handed the whole moment.
 */
public class MomentsItem implements Serializable {

    public long id;
    public String content;
    /**
     * Epoch seconds; multiply by 1000 to get Java milliseconds.
     */
    public long createtime;
    public List<Picture> picture;
}
