/*
 * Each getter concatenates the single static base with its own path, and only the domain-list
 * getter takes its base as an argument instead. setBaseUrl is the one writer of that base; the
 * application sets it at start-up from the saved line or the configured default.
 */
package com.netease.nim.uikit.rest;

/**
 * The server's API table: each endpoint is the line in use plus a fixed path, read at call time so
 * that switching the line takes effect at once.
 */
public class Host {

    private static String baseUrl = "";

    /**
     * Expects no trailing '/', since every path begins with one; a trailing slash would yield a
     * doubled slash.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Takes its base as an argument, so the line list can be asked of any server, independent of
     * the line in use.
     */
    public static String getApi_GetDomainsUrl(String base) {
        return base + "/api/domains";
    }

    public static String getApi_Agreement() {
        return baseUrl + "/api/agreement";
    }

    public static String getApi_Tansuo() {
        return baseUrl + "/api/discover/tabs";
    }

    public static String getApi_WalletQuestionList() {
        return baseUrl + "/api/wallet/questionlist";
    }

    public static String getApi_UserModifyPass() {
        return baseUrl + "/api/user/modifypass";
    }

    public static String getApi_WalletDetail() {
        return baseUrl + "/api/wallet/balance";
    }

    public static String getApi_WalletBillList() {
        return baseUrl + "/api/wallet/bills";
    }

    public static String getApi_WalletQuestion() {
        return baseUrl + "/api/wallet/question";
    }

    public static String getApi_WalletWithdraw() {
        return baseUrl + "/api/wallet/withdraw";
    }

    public static String getApi_WalletGiveRed() {
        return baseUrl + "/api/wallet/givered";
    }

    public static String getApi_FriendGetCover() {
        return baseUrl + "/api/friend/getcover";
    }

    public static String getApi_FriendSetCover() {
        return baseUrl + "/api/friend/setcover";
    }

    public static String getApi_FriendUserAlbum() {
        return baseUrl + "/api/friend/album";
    }

    public static String getApi_WalletRecharge() {
        return baseUrl + "/api/wallet/recharge";
    }

    public static String getApi_WalletSetPayPwd() {
        return baseUrl + "/api/wallet/setpaypwd";
    }

    public static String getApi_WalletSetQuestion() {
        return baseUrl + "/api/wallet/setquestion";
    }

    public static String getApi_UploadImage() {
        return baseUrl + "/api/upload/image";
    }

    public static String getApi_FriendPublish() {
        return baseUrl + "/api/friend/publish";
    }

    public static String getApi_UserInfo() {
        return baseUrl + "/api/user/info";
    }
}
