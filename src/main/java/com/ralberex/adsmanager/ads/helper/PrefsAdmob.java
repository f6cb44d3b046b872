/*
 * Wraps Android SharedPreferences with static getters and setters for string, boolean and int
 * values. Each call looks up the preference file again, and each setter writes with commit, which
 * blocks the calling thread until the write to storage finishes.
 */
package com.ralberex.adsmanager.ads.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values share the private "Adsprefs" file. A key must always be used with one type,
 * because reading it with another type throws ClassCastException.
 */
public class PrefsAdmob {
    private static final String PREFS_FILE = "Adsprefs";
    public static boolean saveStringPref(Context ctx, String dataPref, String value) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(dataPref, value);
        // Returns the result of commit, which is false when the write to storage failed; the
        // boolean and int setters drop this result.
        return editor.commit();
    }
    public static String getStringPref(Context ctx, String dataPref) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // An absent key gives null here, false from getBooleanPref and 0 from getIntPref, so a
        // stored false or 0 cannot be told apart from a missing key.
        return settings.getString(dataPref, null);
    }
    public static boolean getBooleanPref(Context context, String cat) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(cat, false);
    }
    public static void saveBooleanPref(Context context, String cat, boolean nilai) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(cat, nilai);
        editor.commit();
    }

    public static int getIntPref(Context context, String cat) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getInt(cat, 0);
    }
    public static void saveIntPref(Context context, String cat, int nilai) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(cat, nilai);
        editor.commit();
    }
}
