/*
 * Holds app-wide feature switches and WeChat credentials as public static fields that any class
 * can read. None of the fields is final, so code elsewhere can change a switch at runtime and
 * every reader then sees the new value. Most switches start as true; SHOW_EXIT_TEAM,
 * SHOW_CHANGE_PAY_PWD, SHOW_INVITE_MEMBER_NOTIFICATION, SHOW_KICK_MEMBER_NOTIFICATION,
 * SHOW_TEAM_AV_CHAT and SHOW_TEAM_MEMBER start as false.
 */
package com.norvarex.dingdatacontact;

public class AppConstant {

    public static boolean SHOW_STORED = true;               // 显示储存
    public static boolean SHOW_WALLET = true;               // 显示钱包
    public static boolean SHOW_CASH = true;                 // 显示提现
    public static boolean SHOW_WITHDRAW = true;
    public static boolean SHOW_RED_PACKET = true;           // 显示红包
    public static boolean SHOW_PERSON_CARD = true;          // 显示个人名片
    public static boolean SHOW_SIGN = true;
    public static boolean SHOW_EXPLORER = true;             // 显示探索

    public static boolean NICKNAME_TYPE = true;
    /**
     * An int rather than a flag, so it can hold more than two values; it starts at 2.
     */
    public static int SHOW_ALL_CASH_OUT = 2;

    public static boolean SHOW_FIND = true;                // 显示发现
    public static boolean SHOW_FIND_MOMENT = true;
    public static boolean SHOW_FIND_SCAN = true;

    public static boolean SHOW_REGISTER = true;             // 显示注册

    public static boolean SHOW_EXIT_TEAM = false;
    public static boolean SHOW_CHANGE_PAY_PWD = false;          // 显示修改支付密码

    public static boolean SHOW_DELETE_FRIEND = true;            // 显示删除好友

    // 群
    public static boolean SHOW_TEAM_PRIVATE = true;
    public static boolean SHOW_TEAM_ID = true;                 // 显示群id
    public static boolean SHOW_TEAM_MOVIE = true;
    public static boolean SHOW_INVITE_MEMBER_NOTIFICATION = false;  // 显示邀请群聊消息
    public static boolean SHOW_KICK_MEMBER_NOTIFICATION = false;    // 显示踢人群聊消息
    public static boolean SHOW_TEAM_AV_CHAT = false;
    public static boolean SHOW_TEAM_MEMBER = false;
    public static boolean SHOW_QUIT_TEAM = true;        // 显示退群
    public static boolean SHOW_BURN_AFTER_READ = true;        // 显示阅后即焚

    public static boolean SHOW_TEAM_QR_CODE = true;            // 显示二维码
    public static boolean SHOW_TEAM_NICK_NAME = true;            // 显示群昵称
    public static boolean SHOW_TEAM_SEARCH = true;               // 显示群搜索


    /**
     * Both WeChat values are plain mutable strings like the switches, so they can be replaced at
     * runtime.
     */
    public static String WX_ID = "YOUR_WX_APP_ID";
    public static String WX_KEY = "YOUR_WX_APP_SECRET";
}
