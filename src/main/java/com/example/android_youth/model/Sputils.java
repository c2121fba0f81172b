/*
 * Stores the signed-in user's settings as strings in the private preference file youth_sp. The
 * singleton holds no data of its own: each getter and setter looks up the preference file again
 * and reads or writes one key, and clear removes all of them. Presenters and fragments read userid
 * and child from here to fill request bodies.
 */
package com.example.android_youth.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android_youth.base.MyApplication;

/**
 * String-valued preferences of the signed-in user. Every getter returns "" when nothing is stored.
 * The preferences are looked up through MyApplication.context on every call.
 */
public class Sputils {
    /**
     * The single instance has no fields, so it holds no state between calls; all values live in
     * the preference file.
     */
    private static Sputils sputils;

    private Sputils() {
    }

    public static synchronized Sputils getInstance() {
        if (sputils == null) {
            sputils = new Sputils();
        }
        return sputils;
    }

    /**
     * MyApplication.context must be set before the first call, or getApplicationContext throws a
     * NullPointerException. The application context is preferred so that no activity is held, with
     * the given context as the fallback when it returns null.
     */
    private SharedPreferences sp() {
        Context context = MyApplication.context;
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences("youth_sp", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A key that was never written, or was cleared, reads as "".
        return sp().getString(key, "");
    }

    private void put(String key, String value) {
        // apply saves to disk in the background, but a get right after it already sees the new
        // value in memory.
        sp().edit().putString(key, value).apply();
    }

    /**
     * Removes every key, including token, userid and child, so every getter returns "" afterwards.
     */
    public void clear() {
        sp().edit().clear().apply();
    }

    public String gettoken() {
        return get("token");
    }

    public void settoken(String token) {
        put("token", token);
    }

    /**
     * Sent as userId in list requests such as the one in WaitingFragment; "" is sent when nobody
     * is signed in.
     */
    public String getuserid() {
        return get("userid");
    }

    public void setuserid(String userid) {
        put("userid", userid);
    }

    public String getvip() {
        return get("vip");
    }

    public void setvip(String vip) {
        put("vip", vip);
    }

    public String getphone() {
        return get("phone");
    }

    public void setphone(String phone) {
        put("phone", phone);
    }

    public void setfreeTrialMemberStatus(String status) {
        put("freeTrialMemberStatus", status);
    }

    public String getUser_name() {
        return get("User_name");
    }

    public void setUser_name(String name) {
        put("User_name", name);
    }

    public String getUser_icon() {
        return get("User_icon");
    }

    public void setUser_icon(String icon) {
        put("User_icon", icon);
    }

    /**
     * Read by WordPresenter as the childId of each task-list request, so it must be set before the
     * task tabs load.
     */
    public String getchild() {
        return get("child");
    }

    public void setchild(String child) {
        put("child", child);
    }

    public String geticon() {
        return get("icon");
    }

    public void seticon(String icon) {
        put("icon", icon);
    }

    public void setname(String name) {
        put("name", name);
    }

    public String getdingwei() {
        return get("dingwei");
    }

    public void setdingwei(String dingwei) {
        put("dingwei", dingwei);
    }

    public String getposition() {
        return get("position");
    }

    public String getarray() {
        return get("array");
    }

    public void setarray(String array) {
        put("array", array);
    }

    public String getarray1() {
        return get("array1");
    }

    public void setarray1(String array) {
        put("array1", array);
    }

    public String getarray2() {
        return get("array2");
    }

    public void setarray2(String array) {
        put("array2", array);
    }

    public String getarray3() {
        return get("array3");
    }

    public void setarray3(String array) {
        put("array3", array);
    }

    public String getmingan() {
        return get("mingan");
    }

    public void setmingan(String mingan) {
        put("mingan", mingan);
    }

    public String getbaojin() {
        return get("baojin");
    }

    public void setbaojin(String baojin) {
        put("baojin", baojin);
    }

    public String getbaojin_name() {
        return get("baojin_name");
    }

    public void setbaojin_name(String name) {
        put("baojin_name", name);
    }
}
