/*
 * Lets this UI kit read feature switches from the host app and call into host-app classes with no
 * compile-time link to them, by building each class name from a package prefix set through init.
 * Each flag method loads the AppConstant class under that prefix, creates an instance with its
 * no-arg constructor and reads one named boolean field by reflection. Any failure in the flag
 * methods gives false. The action methods load a host class the same way and invoke one named
 * method on a fresh instance, dropping any failure. init must run first so lookups resolve against
 * the host package.
 */
package com.netease.nim.uikit.utils;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MethodUtil {

    /**
     * Package prefix put in front of every reflective class name. It is shared by all methods and
     * is changed only by init.
     */
    private static String packHead = "";

    public static String changeUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else
            return "http://" + url;
    }

    /**
     * Each later call replaces the prefix for every lookup that follows, because the field is
     * static.
     */
    public static void init(String head) {
        packHead = head;
    }

    /**
     * Reads SHOW_EXIT_TEAM. The pattern below is repeated by every flag method.
     */
    public static boolean isRemoveTeam() {
        try {
            // The class is loaded again on every call; nothing is cached between calls.
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            // getDeclaredField finds only fields declared in AppConstant itself, not inherited
            // ones.
            Field f = appClass.getDeclaredField("SHOW_EXIT_TEAM");
            // Allows reading the field even when it is private.
            f.setAccessible(true);
            // An instance is passed so that instance fields can be read; for a static field the
            // instance is ignored.
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            // Any failure returns false: the class is missing, it has no usable no-arg
            // constructor, or the field is absent or not boolean. So a missing switch reads as
            // off.
            return false;
        }
    }

    /**
     * Reads SHOW_DELETE_FRIEND with the same false fallback.
     */
    public static boolean isShowDeleteFriend() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_DELETE_FRIEND");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_INVITE_MEMBER_NOTIFICATION.
     */
    public static boolean isShowInviteMemberNotification() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_INVITE_MEMBER_NOTIFICATION");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_KICK_MEMBER_NOTIFICATION.
     */
    public static boolean isShowKickMemberNotification() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_KICK_MEMBER_NOTIFICATION");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_TEAM_MOVIE; the field name differs from the method name.
     */
    public static boolean isShowMovie() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_TEAM_MOVIE");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_TEAM_NICK_NAME.
     */
    public static boolean isShowNickName() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_TEAM_NICK_NAME");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_TEAM_PRIVATE.
     */
    public static boolean isShowPrivate() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_TEAM_PRIVATE");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_TEAM_QR_CODE.
     */
    public static boolean isShowQrCode() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_TEAM_QR_CODE");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_QUIT_TEAM, a separate switch from SHOW_EXIT_TEAM read by isRemoveTeam.
     */
    public static boolean isShowQuitTeam() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_QUIT_TEAM");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_TEAM_ID.
     */
    public static boolean isShowTeamId() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_TEAM_ID");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Reads SHOW_WITHDRAW.
     */
    public static boolean isWithDraw() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_WITHDRAW");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }


    /**
     * Calls showFinishDialog on a new RedPackDialogUtil from the host's session.utils package. The
     * target must declare exactly the parameters Context, String, int, int, IMMessage. Declaring
     * Integer instead of int would make getDeclaredMethod fail.
     */
    public static void showRedPackDialog(Context context,String fromAccount,int receive,int size,IMMessage imMessage){
        try {
            Class<?> transformerClass = Class.forName(packHead + ".session.utils.RedPackDialogUtil");
            //通过无参构造函数来创建类的实例对象
            Object transformerObject = transformerClass.newInstance();

            Method method = transformerClass.getDeclaredMethod("showFinishDialog", Context.class,String.class,int.class,int.class,IMMessage.class);
            method.setAccessible(true);
            // invoke autoboxes receive and size. An exception thrown inside the dialog code
            // arrives wrapped in InvocationTargetException and is dropped with the rest.
            method.invoke(transformerObject,context,fromAccount,receive,size,imMessage);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Reads SHOW_TEAM_MEMBER with the same false fallback as the other flag methods.
     */
    public static boolean showTeamMember() {
        try {
            Class<?> appClass = Class.forName(packHead + ".AppConstant");
            //通过无参构造函数来创建类的实例对象
            Object appObject = appClass.newInstance();
            Field f = appClass.getDeclaredField("SHOW_TEAM_MEMBER");
            f.setAccessible(true);
            return f.getBoolean(appObject);
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    /**
     * Opens a one-to-one session through startP2PSession(Context, String) on a new SessionHelper.
     * If that method is static, the created instance is simply ignored by invoke.
     */
    public static void startP2P(Context context,String account){
        try {
            Class<?> transformerClass = Class.forName(packHead + ".session.SessionHelper");
            //通过无参构造函数来创建类的实例对象
            Object transformerObject = transformerClass.newInstance();

            Method method = transformerClass.getDeclaredMethod("startP2PSession", Context.class, String.class);
            method.setAccessible(true);
            // Any failure leaves no result: the caller gets no signal that the session did not
            // open.
            method.invoke(transformerObject, context, account);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same as startP2P, but calls startTeamSession with the team id.
     */
    public static void startTeam(Context context, String teamId){
        try {
            Class<?> transformerClass = Class.forName(packHead + ".session.SessionHelper");
            //通过无参构造函数来创建类的实例对象
            Object transformerObject = transformerClass.newInstance();

            Method method = transformerClass.getDeclaredMethod("startTeamSession", Context.class, String.class);
            method.setAccessible(true);
            method.invoke(transformerObject, context, teamId);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Calls start(Context) on an UnserviceableActivity object that is built here with newInstance,
     * not one created by the system. This requires the activity class to have a no-arg constructor
     * this code can reach.
     */
    public static void startUnserviceable(Context context){
        try {
            Class<?> transformerClass = Class.forName(packHead + ".main.activity.UnserviceableActivity");
            //通过无参构造函数来创建类的实例对象
            Object transformerObject = transformerClass.newInstance();

            Method method = transformerClass.getDeclaredMethod("start", Context.class);
            method.setAccessible(true);
            method.invoke(transformerObject, context);
        } catch (Exception e) {
            e.toString();
        }
    }

}
