/*
 * Copies fields of a JSON response text into app preferences through PrefsAdmob, under keys from
 * Constant_Pref. Each storing method parses the whole text on its own and reads one key. It then
 * turns the value into a boolean by comparing it with a fixed string, into an int by parsing, or
 * keeps it as text, and saves it with a synchronous commit. A parse failure is printed and the
 * method returns without writing, so the value stored earlier stays. get_isResultOK checks the
 * reply status, and get_isResultData turns the MCrypt-encrypted "data" field into a UTF-8 string.
 * None of the methods reads back what another stored, so the order in which they are called does
 * not change what each one saves.
 */
package com.ralberex.adsmanager.ads.helper;

import android.content.Context;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * True only when "result" is exactly "ok", case included; null text, bad JSON or a missing
     * "result" key all give false, so a caller cannot tell a failure reply from an unreadable one.
     */
    public static boolean get_isResultOK(String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                String str = obj.getString("result");
                return str.equals("ok");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Returns the decrypted "data" field as UTF-8 text, or null for null input, bad JSON, a
     * missing key or any exception thrown while decrypting.
     */
    public static String get_isResultData(String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                String str = obj.getString("data");
                MCrypt mCrypt = new MCrypt();
                byte[] dt = mCrypt.decrypt(str);
                try {
                    return new String(dt, "UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * getString throws when "id_apk" is missing, so nothing is written and the ID stored before
     * stays in place.
     */
    public static void get_idApk(Context context, String jsonHasil){
        if (jsonHasil!=null) {
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                String str = obj.getString("id_apk");
                if (str != null)
                    PrefsAdmob.saveStringPref(context, Constant_Pref.ID_APP, str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Saves true only for the exact value "FB"; any other value, such as "fb" or "ADMOB",
     * overwrites the flag with false.
     */
    public static void get_isUseFB(Context context, String jsonHasil){
        if (jsonHasil != null) {
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                String str = obj.getString("utama");
                if (str != null)
                    PrefsAdmob.saveBooleanPref(context, Constant_Pref.IS_USE_FB, str.equals("FB"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Saves true only when "badai_aktif" is exactly "1"; values such as "0", "true" or " 1" all
     * save false.
     */
    public static void get_isAPKUpdate(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    String str = obj.getString("badai_aktif");
                    if (str!=null)
                        PrefsAdmob.saveBooleanPref(context, Constant_Pref.APP_UPDATE, str.equals("1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stores "paket_badai" unchanged, with no check of its form.
     */
    public static void get_isCOM_APKUpdate(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    String str = obj.getString("paket_badai");
                    if (str!=null)
                        PrefsAdmob.saveStringPref(context, Constant_Pref.COM_APP_UPDATE, str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Follows the same "1"-only rule as get_isAPKUpdate, but stores the result under
     * ISLOCATION_ADMOB.
     */
    public static void get_isLocation(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    String str = obj.getString("is_loc");
                    if (str!=null)
                        PrefsAdmob.saveBooleanPref(context, Constant_Pref.ISLOCATION_ADMOB, str.equals("1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads "delay" as text and parses it to an int, so "30" saves 30. Text such as "30s" or ""
     * throws NumberFormatException, which the inner catch prints, and nothing is saved.
     */
    public static void get_setDelayAds(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    try {
                        String str = obj.getString("delay");
                        if (str!=null){
                            try {
                                // Values outside the int range, such as "3000000000", also fail to
                                // parse and are skipped without writing.
                                PrefsAdmob.saveIntPref(context, Constant_Pref.DELAY_ADS, Integer.parseInt(str));
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    } catch (NumberFormatException e){
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Uses the same parse-or-skip rule as get_setDelayAds, applied to "type_iklan" and stored
     * under TYPE_IKLAN.
     */
    public static void get_setTypeIklan(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    try {
                        String str = obj.getString("type_iklan");
                        if (str!=null){
                            try {
                                PrefsAdmob.saveIntPref(context, Constant_Pref.TYPE_IKLAN, Integer.parseInt(str));
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException e){
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The latitude stays text and is not parsed here, so any value, numeric or not, is stored
     * exactly as given.
     */
    public static void get_setLatitude(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    try {
                        String str = obj.getString("kode_lat");
                        if (str!=null){
                            PrefsAdmob.saveStringPref(context, Constant_Pref.LAT_ADMOB, str);
                        }
                    } catch (NumberFormatException e){
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Stores the longitude as text, with the same lack of checks as get_setLatitude.
     */
    public static void get_setLongitude(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    try {
                        String str = obj.getString("kode_long");
                        if (str!=null){
                            PrefsAdmob.saveStringPref(context, Constant_Pref.LONG_ADMOB, str);
                        }
                    } catch (Exception e){
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * This and the five ad-ID methods after it store their key's text unchanged; a missing key
     * throws before the write and leaves the old ID in place.
     */
    public static void getDataFB_banner_id(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    String str = obj.getString("banner_fb");
                    if (str!=null)
                        PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_FB, str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public static void getDataFB_interestial_id(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    String str = obj.getString("inter_fb");
                    if (str!=null)
                        PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_FB, str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * "video_fb" is kept under VIDEO_FB, beside the banner and Inter IDs of the same network.
     */
    public static void getData_Rewarded_listFB (Context context, String jsonHasil) {
        if (jsonHasil != null) {
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj != null) {
                    String str = obj.getString("video_fb");
                    if (str != null)
                        PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_FB, str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public static void getData_banner_id(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    String str = obj.getString("banner_admob");
                    if (str!=null)
                        PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_ADMOB, str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * "video_admob" is kept under VIDEO_ADMOB, beside the AdMob banner and Inter IDs.
     */
    public static void getData_Rewarded_list (Context context, String jsonHasil) {
        if (jsonHasil != null) {
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj != null) {
                    String str = obj.getString("video_admob");
                    if (str != null)
                        PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_ADMOB, str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public static void getData_interestial_id(Context context, String jsonHasil){
        if (jsonHasil!=null){
            try {
                final JSONObject obj = new JSONObject(jsonHasil);
                if (obj!=null){
                    String str = obj.getString("inter_admob");
                    if (str!=null)
                        PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_ADMOB, str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
