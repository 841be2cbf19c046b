/*
 * Stand-in for the IM UI kit's entry class (com.netease.nim.uikit.api.NimUIKit): the application
 * context given at start, the signed-in account and the user-info provider. The users' names and
 * avatars (the IM cloud's user directory) are kept by the stub server, which also serves the avatar
 * images; the provider asks it for an account the first time and keeps the answer per server line,
 * getUserInfoNew asks again.
 */
package com.netease.nim.uikit.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.SignUtil;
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
