/*
 * Keeps app-wide string settings in one private preferences file. init must run first, because
 * putString and getString both use the static preferences it sets, and a key never written reads
 * as empty.
 */
package com.ElneZa.MemberSuite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings; BaseActivity opens them when an activity is created.
 */
public class AppSharedPref {
    public static final String NEWS_FEED_WS_TIME = "NEWS_FEED_WS_TIME";
    public static final String USER_ID = "UserID";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("MemberSuite", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }
}
