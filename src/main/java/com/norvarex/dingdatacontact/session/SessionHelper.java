package com.norvarex.dingdatacontact.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.NetCallHolder;
import com.netease.nimlib.sdk.msg.attachment.NetCallAttachment;

/**
 * Opens the UI kit's session screens (MethodUtil reaches it by name) and, at app start, registers
 * the app's message holders with the UI kit.
 */
public class SessionHelper {

    /**
     * Maps NetCallAttachment messages to NetCallHolder in the UI kit. It is meant to run once, at
     * app start, as the class comment says.
     */
    public static void init() {
        NimUIKit.registerMsgItemViewHolder(NetCallAttachment.class, NetCallHolder.class);
    }

    /**
     * MethodUtil reaches these methods by name, so renaming them or changing their parameters
     * breaks it.
     */
    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}
