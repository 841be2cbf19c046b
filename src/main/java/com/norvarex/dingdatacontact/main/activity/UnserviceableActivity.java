package com.norvarex.dingdatacontact.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.common.activity.UI;
import com.norvarex.dingdatacontact.R;

/**
 * Tells the user the service is unavailable.
 */
public class UnserviceableActivity extends UI {

    /**
     * MethodUtil calls this on an instance made with new, so it uses only its argument.
     */
    public static void start(Context context) {
        // Uses only the given context; a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK to start this.
        context.startActivity(new Intent(context, UnserviceableActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unserviceable);
    }
}
