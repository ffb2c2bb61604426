/*
 * Keeps one SharedPreferences file for the whole app behind a singleton, with static helpers that
 * read and write it. getInstance must run before any static helper, because getInstance is what
 * fills the static pref field; until then each helper throws NullPointerException. Writes use
 * commit, so they finish on the calling thread.
 */
package com.cynolix.proxii.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * class is used to store user data in sharedpreferences.
 */
public class Prefrences {
    static Prefrences livepreferences;
    static SharedPreferences pref;
    private  Context context;

    private Prefrences(Context context, String KEY) {
        pref = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call opens a file; a later call with another KEY still gets the first file,
     * and only the stored context changes.
     */
    public static Prefrences getInstance(Context context, String KEY) {
        if (livepreferences == null) {
            livepreferences = new Prefrences(context, KEY);
        }
        livepreferences.setContext(context);


        return livepreferences;
    }
    public static void setString(String key, String value) {
        pref.edit().putString(key, value).commit();
    }

    public static String gettingString(String key) {
        // A missing key reads as the word "empty", not null.
        return pref.getString(key, "empty");
    }

    public static void setInt(String key, int value) {
        pref.edit().putInt(key, value).commit();
    }

    public static int gettingInt(String key) {
        return pref.getInt(key, 0);

    }

    public static boolean setBoolean(String key, Boolean value) {
        pref.edit().putBoolean(key, value).commit();
        return false;

    }

    public static boolean gettingBoolean(String key) {
        return pref.getBoolean(key, false);
    }


    public static void removeKey(String key) {
        pref.edit().remove(key).commit();
        pref.edit().clear();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public void resetPrefrences() {
        pref.edit().clear().commit();
    }

}
