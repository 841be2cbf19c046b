/*
 * Shows one account's avatar and display name under a toolbar titled from R.string.user_profile.
 * The account arrives as the "account" extra that start puts in the Intent, and both views are
 * filled once, in onCreate.
 */
package com.norvarex.dingdatacontact.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.WxHeadImageView;

/**
 * A user's profile: avatar and name.
 */
public class UserProfileActivity extends UI {

    /**
     * This is how the "account" extra gets set. An Intent built without it leaves account null in
     * onCreate.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        NimToolBarOptions options = new NimToolBarOptions();
        options.titleString = getString(R.string.user_profile);
        // The toolbar is set before the views are filled, and the title comes only from the string
        // resource.
        setToolBar(R.id.toolbar, options);

        // Read once here. The avatar and name are not refreshed if the user's info changes while
        // the screen is open.
        String account = getIntent().getStringExtra("account");
        ((WxHeadImageView) findViewById(R.id.profile_avatar)).loadBuddyAvatar(account);
        ((TextView) findViewById(R.id.profile_name)).setText(UserInfoHelper.getUserName(account));
    }
}
