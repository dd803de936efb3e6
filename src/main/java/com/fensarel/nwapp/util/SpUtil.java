/*
 * Wraps one private SharedPreferences file so the app can read and write login credentials,
 * session flags, cached JSON objects, location and cookies under fixed key names. Every method
 * opens the file named by fileName in mode and does one read or one edit; writes call commit, so
 * the value is on disk before the method returns. Typed get/save helpers take any key, while the
 * named helpers pair a key constant with a default ("" for strings, false or true for flags). Gson
 * converts UserEntity and the menu JSON, so reads depend on the same shape the writes produced.
 */
package com.fensarel.nwapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fensarel.nwapp.bean.PermissionBean;
import com.fensarel.nwapp.bean.user.UserEntity;

public class SpUtil {
    /**
     * Not final, so assigning another name redirects every later read and write in this class to a
     * different file; values already stored in "local" stay there.
     */
    public static String fileName = "local";                            // 文件名
    /**
     * MODE_PRIVATE keeps the file readable only by this app's uid.
     */
    public static final int mode = Context.MODE_PRIVATE;                // 模式
    public static String isFirstOpen = "isFirstOpen";                   // 是否是第一次打开sp的key
    public static String userName = "username";                         // 用户登陆用户名sp的key
    public static String password = "password";                         // 用户登陆密码sp的key
    public static String nickname = "nickname";                         // 用户登陆昵称sp的key
    public static String userid = "userid";                             // 用户登陆用户id sp的key
    public static String qr = "qr";                                     // 二维码sp的key
    public static String token = "token";                               // 用户登陆token sp的key
    /**
     * The same string also names the isLogin(Context) method; Java keeps field and method names
     * apart. It is stored as a boolean, so reading it with getString would throw
     * ClassCastException.
     */
    public static String isLogin = "isLogin";                           // 用户登陆状态sp的key
    public static String menu = "menu";                                 // 菜单sp的key
    public static String myLat = "lat";
    public static String myLon = "lon";
    public static String myUuid = "uuid";
    public static String cookie = "cookie";
    public static String mengban = "mengban";
    /**
     * Written by saveToken, which is separate from the "token" key used by setToken and getToken,
     * so a value saved here is not returned by getToken.
     */
    public static String Authorization = "Authorization";
    public static String userInfo = "userInfo";

    /**
     * The generic readers return defValue when the key is absent; if the key holds a different
     * type, SharedPreferences throws ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getLong(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getFloat(key, defValue);
    }

    /**
     * Each save opens a fresh editor, so two consecutive saves cost two disk commits; saveLatLon
     * and clearUserInfo batch several keys into one.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is dropped here and in every setter below.
        edit.commit();
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void saveFloat(Context context, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    /**
     * 用户名
     */
    public static void setUserName(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(userName, value);
        edit.commit();
    }

    /**
     * Returns "" when no user name is saved, the same value clearUserInfo writes, so an empty
     * result cannot tell a cleared account from a fresh install.
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(userName, "");
    }

    /**
     * 二维码
     */
    public static void setQr(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(qr, value);
        edit.commit();
    }

    public static String getQr(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(qr, "");
    }

    /**
     * token
     */
    public static void setToken(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(token, value);
        edit.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(token, "");
    }

    /**
     * menu
     */
    public static void setMenu(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(menu, value);
        edit.commit();
    }

    public static PermissionBean getMenu(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        // With no stored menu the empty string is parsed, and Gson returns null for empty input,
        // so callers must handle a null PermissionBean; malformed JSON makes Gson throw
        // JsonSyntaxException.
        String json = sp.getString(menu, "");
        Gson gson = new Gson();
        PermissionBean permissionBean = gson.fromJson(json, PermissionBean.class);
        return permissionBean;
    }

    /**
     * 获取登录状态
     */
    public static boolean isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        // Defaults to false, so a fresh install reads as logged out until setIsLogin runs.
        return sp.getBoolean(isLogin, false);
    }

    /**
     * 设置个人信息Info
     */
    public static void setUserInfo(Context context, UserEntity userEntity) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        Gson gson = new Gson();
        // Gson serialises the entity's fields to JSON; a null entity is written as the string
        // "null".
        String string = gson.toJson(userEntity);
        edit.putString(userInfo, string);
        edit.commit();
    }

    /**
     * 获取个人信息Info
     */
    public static UserEntity getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        // Returns null both when nothing was saved and when "null" was saved, since Gson maps
        // empty input and the JSON literal null to null.
        String string = sp.getString(userInfo, "");
        Gson gson = new Gson();
        UserEntity userEntity = gson.fromJson(string, UserEntity.class);
        return userEntity;
    }

    /**
     * 是否是第一次打开
     */
    public static boolean isFirstOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        // The default of true means the very first read, before any write, reports a first open;
        // setFirstOpen only ever stores false.
        return sp.getBoolean(isFirstOpen, true);
    }

    /**
     * 设置不是第一次打开
     */
    public static void setFirstOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(isFirstOpen, false);
        edit.commit();
    }

    /**
     * 手机蒙版
     */
    public static boolean isMengban(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        // Opposite default to isFirstOpen: absent means false, and setMengban only stores true.
        return sp.getBoolean(mengban, false);
    }

    /**
     * 设置蒙版已显示
     */
    public static void setMengban(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(mengban, true);
        edit.commit();
    }

    /**
     * 用户登陆成功
     */
    public static void setIsLogin(Context context) {
        // Sets the flag only; user name, token and the other fields need their own setters.
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(isLogin, true);
        edit.commit();
    }

    /**
     * password
     */
    public static String getPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(password, "");
    }

    public static void setPassword(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(password, value);
        edit.commit();
    }

    /**
     * setNickname
     */
    public static void setNickname(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(nickname, value);
        edit.commit();
    }

    public static String getNickname(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(nickname, "");
    }

    /**
     * userId
     */
    public static void setUserid(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(userid, value);
        edit.commit();
    }

    public static String getUserid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(userid, "");
    }

    /**
     * 用户账号注销登录
     */
    public static void clearUserInfo(Context context) {
        // Blanks the keys rather than removing them, so getters still return "" as for absent
        // values. qr, menu, userInfo, uuid, cookie, Authorization and the coordinates are left
        // untouched, and isLogin is reset to false in the same commit.
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(userName, "");
        edit.putString(token, "");
        edit.putString(password, "");
        edit.putString(nickname, "");
        edit.putString(userid, "");
        edit.putBoolean(isLogin, false);
        edit.commit();
    }

    public static void saveLatLon(Context context,float lat, float lon) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        // Both coordinates go into one editor and one commit, so they are stored together; read
        // them back with getFloat and the myLat/myLon keys.
        edit.putFloat(myLat, lat);
        edit.putFloat(myLon, lon);
        edit.commit();
    }


    //记录用户编号
    public static void saveUuid(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(myUuid, value);
        edit.commit();
    }

    public static String getMyUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(myUuid, "");
    }

    /**
     * Uses the Authorization key, not token; pair this with getString(context, Authorization, ...)
     * to read the value back.
     */
    public static void saveToken(Context context, String  value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(Authorization, value);
        edit.commit();
    }

    /**
     * Overwrites the whole cookie string; getCookie returns "" until one is saved.
     */
    public static void saveCookie(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(cookie, value);
        edit.commit();
    }

    public static String getCookie(Context context) {
        SharedPreferences sp = context.getSharedPreferences(fileName, mode);
        return sp.getString(cookie, "");
    }

}
