/*
 * Stand-in for the IM UI kit's entry class (com.netease.nim.uikit.api.NimUIKit): the application
 * context given at start, the signed-in account and the user-info provider. The users' names and
 * avatars (the IM cloud's user directory) are kept by the stub server, which also serves the avatar
 * images; the provider asks it for an account the first time and keeps the answer per server line,
 * getUserInfoNew asks again. It also opens the session screens and keeps the message holders the
 * app registers for attachment types.
 */
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import app.net.http.client.HttpClient;
import app.ui.UserHelper;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class NimUIKit {

    private static Context context;
    private static final UserInfoProvider userInfoProvider = new UserInfoProvider();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgViewHolders = new HashMap<>();

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The signed-in account: sign-in keeps it in the app's prefs.
     */
    public static String getAccount() {
        return UserHelper.getAccount();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void startP2PSession(Context context, String account) {
        context.startActivity(new Intent(context, P2PMessageActivity.class).putExtra("account", account));
    }

    public static void startTeamSession(Context context, String teamId) {
        context.startActivity(new Intent(context, TeamMessageActivity.class).putExtra("account", teamId));
    }

    /**
     * Messages whose attachment is of this type show through this holder in the session screens.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        msgViewHolders.put(attachment, viewHolder);
    }

    /**
     * The holder registered for the attachment's type, null when there is none.
     */
    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(MsgAttachment attachment) {
        return attachment != null ? msgViewHolders.get(attachment.getClass()) : null;
    }

    public static class UserInfoProvider {

        private final Map<String, User> users = new HashMap<>();

        /**
         * The account's profile, null when the server knows no such account.
         */
        public UserInfo getUserInfo(String account) {
            User user = users.get(Host.getApi_UserInfo() + "#" + account);
            return user != null ? user : getUserInfoNew(account);
        }

        /**
         * The account's profile as the server has it now.
         */
        public UserInfo getUserInfoNew(String account) {
            if (TextUtils.isEmpty(account)) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            params.put("uid", account);
            params.put("os", "android");
            params.put("v", UserHelper.getVersionName(context));
            SignUtil.genParams(params);
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            Request request = new Request.Builder().url(Host.getApi_UserInfo()).post(form.build()).build();
            try (Response response = HttpClient.client().newCall(request).execute()) {
                JSONObject answer = JSON.parseObject(response.body().string());
                if (answer.getIntValue("code") != 0) {
                    return null;
                }
                User user = answer.getObject("data", User.class);
                users.put(Host.getApi_UserInfo() + "#" + account, user);
                return user;
            } catch (Exception e) {
                // unreachable server or an answer that is not JSON: unknown for now
                return null;
            }
        }
    }

    public static class User implements UserInfo {
        public String name;
        public String avatar;

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
