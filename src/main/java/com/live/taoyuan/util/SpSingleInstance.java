package com.live.taoyuan.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.live.taoyuan.bean.UserBean;

/**
 * Keeps the signed-in user, in memory and as Gson JSON in SharedPreferences, so that it survives a
 * restart. getUserBean() returns null when nobody is signed in; setUserBean(null) signs out.
 */
public class SpSingleInstance {

    private static final String SP_NAME = "taoyuan_user";
    private static final String KEY_USER = "user_bean";

    private static Context appContext;
    private static SpSingleInstance spSingleInstance;

    private final SharedPreferences sp;
    private UserBean userBean;

    private SpSingleInstance(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key leaves userBean null, meaning nobody is signed in.
        String json = sp.getString(KEY_USER, null);
        if (json != null) {
            userBean = new Gson().fromJson(json, UserBean.class);
        }
    }

    /**
     * Called once by the Application; the stored user is read again on the next access.
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        // Dropping the instance makes the next access read preferences again through the new
        // context.
        spSingleInstance = null;
    }

    public static synchronized SpSingleInstance getSpSingleInstance() {
        // init must run first; otherwise the constructor is given a null context.
        if (spSingleInstance == null) {
            spSingleInstance = new SpSingleInstance(appContext);
        }
        return spSingleInstance;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        // Memory is updated before the asynchronous apply(), so getUserBean sees the change at
        // once.
        this.userBean = userBean;
        if (userBean == null) {
            // Removing the key keeps a restart signed out.
            sp.edit().remove(KEY_USER).apply();
        } else {
            sp.edit().putString(KEY_USER, new Gson().toJson(userBean)).apply();
        }
    }
}
