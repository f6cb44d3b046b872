/*
 * Gives each installation one random UUID, kept in a static field and in preferences so later
 * calls and later launches reuse it.
 */
package com.ralberex.adsmanager.ads.helper;

import android.content.Context;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;

import java.util.UUID;

public class UserUniqueID {

    private static String uniqueID = null;

    /**
     * Synchronized so that concurrent first calls create and save only one UUID.
     */
    public synchronized static String id(Context context) {
        if (uniqueID == null) {
            uniqueID = PrefsAdmob.getStringPref(context, Constant_Pref.PREF_UNIQUE_ID);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                PrefsAdmob.saveStringPref(context, Constant_Pref.PREF_UNIQUE_ID, uniqueID);
            }
        }
        return uniqueID;
    }
}
