// Stands in for the room kit's video view: a plain view; the RTC controller stand-in binds it to a
// member, and it then says whose video it shows.
package com.netease.yunxin.kit.roomkit.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NERoomVideoView extends View {

    public NERoomVideoView(Context context) {
        super(context);
    }

    public NERoomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
