/*
 * Keeps string settings in one private preferences file, reached through the context that
 * UserHelper holds, so UserHelper.setContext must run before any call. The album cover is stored
 * per account, so it follows whichever account is saved at the moment of the call.
 */
package app.common.base.research.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.UserHelper;

/**
 * The app's SharedPreferences: plain strings, the server line in use and the signed-in account.
 */
public class AppPrefs {

    private static final String KEY_DOMAIN = "logined_domain";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_FRIEND_COVER = "friend_cover_";

    private static SharedPreferences prefs() {
        return UserHelper.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * A missing key yields the empty default, never null.
     */
    public static String getString2(String key) {
        return prefs().getString(key, "");
    }

    public static void setLoginedDomain(String url) {
        putString(KEY_DOMAIN, url);
    }

    public static String getLoginedDomain() {
        return getString2(KEY_DOMAIN);
    }

    public static void setAccount(String account) {
        putString(KEY_ACCOUNT, account);
    }

    public static String getAccount() {
        return getString2(KEY_ACCOUNT);
    }

    /** The signed-in account's album cover URL. */
    public static void setFriendCover(String url) {
        // The key joins the prefix and the saved account, e.g. account u1001 gives
        // friend_cover_u1001, so setAccount must run first and each account keeps its own cover.
        putString(KEY_FRIEND_COVER + getAccount(), url);
    }

    public static String getFriendCover() {
        return getString2(KEY_FRIEND_COVER + getAccount());
    }
}
