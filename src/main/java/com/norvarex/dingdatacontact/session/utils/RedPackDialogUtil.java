package com.norvarex.dingdatacontact.session.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.norvarex.dingdatacontact.R;

/**
 * The red packet dialog MethodUtil reaches by name.
 */
public class RedPackDialogUtil {

    /**
     * Names whose red packet it is and how many of its parts are taken.
     */
    public static void showFinishDialog(Context context, String fromAccount, int receive, int size, IMMessage message) {
        // The title shows the sender's display name. The text shows receive of size, e.g. 3 and 5.
        // OK has no listener, so it only dismisses.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.red_packet_of, UserInfoHelper.getUserName(fromAccount)))
                .setMessage(context.getString(R.string.red_packet_taken, receive, size))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
