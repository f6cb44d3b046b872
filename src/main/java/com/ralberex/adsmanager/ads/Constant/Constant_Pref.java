/*
 * Holds the short key strings under which the library stores its settings through PrefsAdmob. The
 * fields are static but not final, so any code can reassign a key before it is read.
 */
package com.ralberex.adsmanager.ads.Constant;

public class Constant_Pref {
    public static String BANNER_ADMOB = "aaa";
    public static String INTER_ADMOB = "aab";
    public static String BANNER_FB = "aac";

    public static String INTER_FB = "aad";

    public static String VIDEO_FB = "aaf";
    public static String VIDEO_ADMOB = "aag";
    public static String ISLOCATION_ADMOB = "aah";
    public static String LAT_ADMOB = "aai";
    public static String LONG_ADMOB = "aaj";

    public static String APP_UPDATE = "aak";
    public static String COM_APP_UPDATE = "aal";
    public static String IS_USE_FB = "aam";
    public static String DELAY_ADS = "aan";
    public static String ID_APP = "aao";

    public static String DATAJSON_LISTADS = "aap";
    public static String IS_FIVE_START = "aaq";
    /**
     * InitServer reads this key as an int and saves it back plus one on each construction, which
     * counts app launches.
     */
    public static String APP_LAUNCH = "aar";
    public static String LAST_DATE_ADS = "aas";
    public static String TYPE_IKLAN = "aat";

    //Tracker
    public static String PREF_UNIQUE_ID = "aau";
    /**
     * InitServer keeps the Gson JSON of the ad counters under this key, and writes null to it once
     * the saved counters have been read for sending.
     */
    public static String PREF_DATA_TRACKKER = "aav";
    public static String PREF_DATA_SUCCES = "aaw";


}
