/*
 * Stand-in for the call UI kit's call screen: names the callee and the call type.
 */
package com.netease.yunxin.nertc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

/**
 * Shows only the callee and call type as text; no call is placed.
 */
public class SingleCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean audio = getIntent().getIntExtra("callType", 0) == ChannelType.AUDIO.getValue();
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setText("正在呼叫 " + UserInfoHelper.getUserName(getIntent().getStringExtra("callee")) + "\n" + (audio ? "语音通话" : "视频通话"));
        setContentView(text);
    }
}
