package com.jalnero.fasttopost.hx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat settings kept on the device: the nick the visitor shows to customer service.
 * {@link #init(Context)} must run before {@link #getInstance()}.
 */
public class Preferences {
    private static final String PREFERENCES_NAME = "hx_preferences";
    private static final String KEY_NICK_NAME = "nickName";

    private static Preferences instance;

    private final SharedPreferences sp;

    private Preferences(Context context) {
        sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new Preferences(context.getApplicationContext());
        }
    }

    public static Preferences getInstance() {
        return instance;
    }

    public String getNickName() {
        return sp.getString(KEY_NICK_NAME, "");
    }

    public void setNickName(String nickName) {
        sp.edit().putString(KEY_NICK_NAME, nickName).apply();
    }
}
