/*
 * Keeps the signed-in user in memory and as JSON text in the main preferences, so a restart can
 * rebuild it. A login stores the reply through saveUserInfo or saveUserInfo2,
 * isLoginAndInitUserInfo reads the text back at start-up, and clearUserInfo forgets both copies.
 * After each load, the current school is set to the user's own when it is missing.
 */
package com.elronix.safeheart.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.elronix.safeheart.bean.UserInfo;
import com.elronix.safeheart.constant.SharedConstant;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: keeps the signed-in user's info, in memory and in the main preferences.
 */
public class MyApplication extends Application {
    private static MyApplication myApplication;
    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, so getMyApplication and getContext can be used from here
        // on, but not before onCreate.
        myApplication = this;
        // Hands the application to the blankj utilities, such as SPUtils, before they are used.
        Utils.init(this);
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    public static Context getContext() {
        return myApplication.getApplicationContext();
    }

    private SharedPreferences preferences() {
        return getSharedPreferences(SharedConstant.MAIN_PREFERENCE, Context.MODE_PRIVATE);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the user of a login reply: the whole envelope, whose Data is the user.
     */
    public void saveUserInfo(String json) throws JSONException {
        // Example: {"Code":0,"Data":{...}} passes on the text of the Data object. A reply without
        // an object Data throws JSONException and stores nothing.
        saveUserInfo2(new JSONObject(json).getJSONObject("Data").toString());
    }

    /**
     * Stores the user given as its own JSON object.
     */
    public void saveUserInfo2(String userInfoJson) throws JSONException {
        // Parsed only to reject text that is not a JSON object; the exception is thrown before the
        // user or the preferences change.
        new JSONObject(userInfoJson);
        userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
        followEnterprise();
        preferences().edit().putString(SharedConstant.USERINFO, userInfoJson).apply();
    }

    public boolean isLoginAndInitUserInfo() {
        String json = preferences().getString(SharedConstant.USERINFO, null);
        // No stored text means no login, so this returns false and leaves the in-memory user as it
        // was.
        if (json == null) {
            return false;
        }
        userInfo = new Gson().fromJson(json, UserInfo.class);
        followEnterprise();
        return userInfo != null;
    }

    /**
     * Gson fills the fields without UserInfo's setters: the current school starts as the user's own.
     */
    private void followEnterprise() {
        if (userInfo != null && userInfo.getCurrentEnterpriseId() == null) {
            userInfo.setCurrentEnterpriseId(userInfo.getFEnterpriseId());
        }
    }

    public void clearUserInfo() {
        userInfo = null;
        preferences().edit().remove(SharedConstant.USERINFO).apply();
    }

    /**
     * Switches the engineer's current school.
     */
    public void setSchool(String schoolId, String schoolName) {
        if (userInfo == null) {
            return;
        }
        userInfo.setFEnterpriseId(schoolId);
        userInfo.setFEnterpriseName(schoolName);
        // The in-memory user is written back through Gson, so from here on the stored text is
        // Gson's form of UserInfo rather than the server's.
        preferences().edit().putString(SharedConstant.USERINFO, new Gson().toJson(userInfo)).apply();
    }

    public boolean isEngineer() {
        return userInfo != null && userInfo.getFUserType() == 3;
    }

    public boolean isSafetySpecialist() {
        return userInfo != null && userInfo.getFUserType() == 1;
    }
}
