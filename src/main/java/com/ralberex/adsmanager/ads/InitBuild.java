/*
 * Fetches this app's ad configuration from a remote endpoint, stores it in shared preferences
 * through PrefsAdmob, and offers two dialogs driven by that stored state. The constructor stores
 * an encrypted hex form of the package name under "1acId", and every request then appends it as
 * cat_ext. loadRequestDataServer is the entry point: on an OK reply it passes the data part to
 * savePrefJson and only then starts the two follow-up requests, which stay idle until
 * Constant_Pref.ID_APP is set. checkAppAntiBadai reads the flags that the DataBadai request saves,
 * while showRateUsDialog uses no network data.
 */
package com.ralberex.adsmanager.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.helper.JsonUtils;
import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.listener.UtilsListener;
import com.ralberex.adsmanager.ads.listener.apiRest;
import com.ralberex.adsmanager.ads.server.ServerRequest;

import java.io.UnsupportedEncodingException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class InitBuild {

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * builds InitBuild; that thread must have a Looper, normally the main thread, or construction
     * throws.
     */
    private final Handler handler = new Handler();
    private final Context instance;
    private final String paketApk;
    private onSuksesLoadData mOnSuksesLoadData;
    private int showRateCount = 6;
    /**
     * Optional receiver for rating outcomes; while it is null, ratings show up only as the stored
     * flag and toasts.
     */
    private UtilsListener mutilslistener = null;


    /**
     * Calls savePrefs at once, so the "1acId" value exists before any request string is built.
     */
    public InitBuild(Context instance) {
        this.instance = instance;
        //noinspection ConstantConditions
        this.paketApk = instance.getPackageName();

        savePrefs();
    }

    public void setRatingListener(UtilsListener ratelistener) {
        mutilslistener = ratelistener;
    }

    public void setmOnSuksesLoadData(onSuksesLoadData mOnSuksesLoadData) {
        this.mOnSuksesLoadData = mOnSuksesLoadData;
    }

    /**
     * Encrypts the package name with MCrypt and saves the bytes as hex under "1acId". If
     * encryption throws, the stack trace is printed and nothing is written, so any value stored on
     * an earlier run stays in use.
     */
    private void savePrefs() {
        String password = null;
        MCrypt mcrypt = new MCrypt();

        try {
            password = MCrypt.bytesToHex(mcrypt.encrypt(paketApk));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (password != null) {
            PrefsAdmob.saveStringPref(instance, "1acId", password);
        }
    }

    /**
     * Builds the query as the decoded prefix, then "DataApp&comApk=" and the package name, with
     * "&cat_ext=" and the stored hex added when present. It sends the query asynchronously through
     * the shared Retrofit client and returns at once.
     */
    public void loadRequestDataServer() {
        String encodeUrl = "";
        // Base64 literal decoded at runtime into the path prefix that each request in this class
        // starts with; if the UTF-8 conversion fails, encodeUrl stays empty and the query goes out
        // without the prefix.
        String url = "YXBpL2FwaS5waHA/cmVxPQ==";
        byte[] data = Base64.decode(url, Base64.DEFAULT);
        try {
            encodeUrl = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String pk = encodeUrl + "DataApp&comApk=" + paketApk;

        // cat_ext is added only when the constructor managed to store the encrypted package name.
        if (PrefsAdmob.getStringPref(instance, "1acId") != null) {
            pk = pk + "&cat_ext=" + PrefsAdmob.getStringPref(instance, "1acId");
        }

        // Get Data Apk
        Retrofit retrofitApp = ServerRequest.getClient();
        apiRest serviceApp = retrofitApp.create(apiRest.class);

        Call<ResponseBody> callApp = serviceApp.getResultAppDataAsJSON(pk);
        callApp.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> callApp, @NonNull retrofit2.Response<ResponseBody> response) {
                try {

                    // Any exception here, such as a failed body read or malformed JSON, is
                    // swallowed by the empty catch below. A bad reply therefore leaves the stored
                    // preferences as they were and starts no follow-up request.
                    String result_isOK = response.body().string();
                    if (JsonUtils.get_isResultOK(result_isOK)) {
                        String result_isData = JsonUtils.get_isResultData(result_isOK);
                        savePrefJson(result_isData);

                        // Both methods return without sending anything while Constant_Pref.ID_APP
                        // is unset, so they are started only after savePrefJson has handled this
                        // reply.
                        loadRequestDataAntiBadai();
                        loadRequestDataListAds();


                    }
                } catch (Exception ignored) {

                }
            }

            // Network failures are ignored and no retry is scheduled, so settings stored on an
            // earlier run stay in effect.
            @Override
            public void onFailure(@NonNull Call<ResponseBody> callApp, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Requests the "DataBadai" record for the stored app id and saves two values from it:
     * paket_badai as the update target under COM_APP_UPDATE, and badai_aktif as the APP_UPDATE
     * flag. Nothing is sent while ID_APP has not been stored.
     */
    private void loadRequestDataAntiBadai() {

        if (PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP) != null) {

            String encodeUrl = "";
            String url = "YXBpL2FwaS5waHA/cmVxPQ==";
            byte[] data = Base64.decode(url, Base64.DEFAULT);
            try {
                encodeUrl = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String pk = encodeUrl + "DataBadai&id_apk="
                    + PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP);

            if (PrefsAdmob.getStringPref(instance, "1acId") != null) {
                pk = pk + "&cat_ext=" + PrefsAdmob.getStringPref(instance, "1acId");
            }

            Retrofit retrofitApp = ServerRequest.getClient();
            apiRest serviceApp = retrofitApp.create(apiRest.class);
            Call<ResponseBody> callApp = serviceApp.getResultAppDataAsJSON(pk);

            callApp.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> callApp, @NonNull retrofit2.Response<ResponseBody> response) {
                    try {
                        String result_isOK = response.body().string();
                        if (JsonUtils.get_isResultOK(result_isOK)) {
                            String result_isData = JsonUtils.get_isResultData(result_isOK);


                            if (result_isData != null) {

                                try {
                                    JSONObject jsonMainApp = new JSONObject(result_isData);

                                    // getString throws JSONException when a key is missing, which
                                    // skips the rest of this block; when paket_badai is absent,
                                    // badai_aktif is not saved either.
                                    String valuePackageBadai = jsonMainApp.getString("paket_badai");
                                    if (valuePackageBadai != null) {
                                        PrefsAdmob.saveStringPref(instance, Constant_Pref.COM_APP_UPDATE, valuePackageBadai);
                                    }

                                    String valueStatusBadai = jsonMainApp.getString("badai_aktif");
                                    if (valueStatusBadai != null) {
                                        // Only the exact string "1" stores true. For example, "0",
                                        // "true" or " 1" all store false.
                                        PrefsAdmob.saveBooleanPref(instance, Constant_Pref.APP_UPDATE, valueStatusBadai.equals("1"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> callApp, @NonNull Throwable t) {

                }
            });
        }

    }

    /**
     * Requests "ListAds2" for the stored app id. On an OK reply it saves the reply under
     * DATAJSON_LISTADS and asks InitCustomAds to rebuild its model list from the context.
     */
    private void loadRequestDataListAds() {

        if (PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP) != null) {

            String encodeUrl = "";
            String url = "YXBpL2FwaS5waHA/cmVxPQ==";
            byte[] data = Base64.decode(url, Base64.DEFAULT);
            try {
                encodeUrl = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String pk = encodeUrl + "ListAds2&id_apk="
                    + PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP);

            if (PrefsAdmob.getStringPref(instance, "1acId") != null) {
                pk = pk + "&cat_ext=" + PrefsAdmob.getStringPref(instance, "1acId");
            }

            Retrofit retrofitApp = ServerRequest.getClient();
            apiRest serviceApp = retrofitApp.create(apiRest.class);
            Call<ResponseBody> callApp = serviceApp.getResultAppDataAsJSON(pk);

            callApp.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> callApp, @NonNull retrofit2.Response<ResponseBody> response) {
                    try {
                        String result_isOK = response.body().string();
                        if (JsonUtils.get_isResultOK(result_isOK)) {
                            JsonUtils.get_isResultData(result_isOK);


                            // Unlike the other two handlers, this one saves the whole reply
                            // string, including its outer envelope, rather than only the extracted
                            // data part.
                            PrefsAdmob.saveStringPref(instance, Constant_Pref.DATAJSON_LISTADS, result_isOK);
                            InitCustomAds.setModelList(instance);

                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> callApp, @NonNull Throwable t) {

                }
            });
        }


    }

    /**
     * Ignores a null reply or one of five characters or fewer. Otherwise it passes the same JSON
     * string, together with the context, to each JsonUtils extractor in turn. All of them run
     * before the success flag is checked and set.
     */
    public void savePrefJson(final String response) {
        if (response != null && response.length() > 5) {

            JsonUtils.getData_banner_id(instance, response);
            JsonUtils.getData_interestial_id(instance, response);

            JsonUtils.getDataFB_banner_id(instance, response);
            JsonUtils.getDataFB_interestial_id(instance, response);

            JsonUtils.getData_Rewarded_list(instance, response);
            JsonUtils.getData_Rewarded_listFB(instance, response);

            JsonUtils.get_isLocation(instance, response);
            JsonUtils.get_setLatitude(instance, response);
            JsonUtils.get_setLongitude(instance, response);

            JsonUtils.get_isUseFB(instance, response);

            JsonUtils.get_idApk(instance, response);

            JsonUtils.get_setDelayAds(instance, response);

            JsonUtils.get_setTypeIklan(instance, response);

            // The callback fires only while PREF_DATA_SUCCES is still false, and the flag is set
            // right after. For example, the first successful load fires onSukses and stores true,
            // and later loads on that device skip it. A listener registered after the reply
            // arrives is also skipped.
            if (mOnSuksesLoadData != null && !PrefsAdmob.getBooleanPref(instance, Constant_Pref.PREF_DATA_SUCCES)) {
                mOnSuksesLoadData.onSukses();
            }
            PrefsAdmob.saveBooleanPref(instance, Constant_Pref.PREF_DATA_SUCCES, true);

        }
    }

    /**
     * When APP_UPDATE is true and an update target is stored, posts a one-second delayed task that
     * shows a non-cancelable dialog. Its single button opens the target and then ends the process.
     * txt_informasi is used as the message, with a built-in text as the fallback when it is null.
     */
    public void checkAppAntiBadai(final Activity activity, final String txt_informasi) {
        if (PrefsAdmob.getBooleanPref(instance, Constant_Pref.APP_UPDATE)) {
            if (PrefsAdmob.getStringPref(instance, Constant_Pref.COM_APP_UPDATE) != null) {
                handler.postDelayed(new Runnable() {
                    public void run() {

                        // Checked inside the delayed task because the activity may finish during
                        // the one-second wait, and attaching a dialog to a finishing activity can
                        // throw.
                        if (!activity.isFinishing()) {
                            LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            alertDialogBuilder.setTitle(null);
                            @SuppressLint("InflateParams") View promptView = mLayoutInflater.inflate(R.layout.dialog_badai, null, false);
                            Button btnUpdate = promptView.findViewById(R.id.btnUpdate);
                            TextView txtAntiBadai = promptView.findViewById(R.id.tvContent);

                            if (txt_informasi != null) {
                                txtAntiBadai.setText(txt_informasi);
                            } else {
                                txtAntiBadai.setText("Applikasi ini sudah di nonaktifkan\r\n" +
                                        "Silahkan download dan install app yang baru.");
                            }


                            // Back presses and outside taps cannot close it, so the button is the
                            // only way to leave the dialog.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setView(promptView);

                            final AlertDialog mAlertDialog = alertDialogBuilder.create();
                            mAlertDialog.show();

                            btnUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    String target = PrefsAdmob.getStringPref(instance, Constant_Pref.COM_APP_UPDATE);

                                    if (target.trim().startsWith("http")) { //http

                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));

                                    } else {

                                        //noinspection CheckResult
                                        try {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
                                        } catch (ActivityNotFoundException e) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + target)));
                                        }
                                    }

                                    // Ends the process right after launching the store or browser,
                                    // so the app cannot be used while the flag stays set.
                                    System.exit(0);

                                }
                            });

                        }
                    }
                }, 1000);
            }
        }
    }

    // Implement rating function
    public void showRateUsDialog(final Activity activity) {

        // Shows a non-cancelable rating dialog with a transparent window background, starting at
        // zero stars. The dialog closes after the first rating change or a tap on the close icon.
        LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(null);
        @SuppressLint("InflateParams") View promptView = mLayoutInflater.inflate(R.layout.dialog_rate, null, false);
        RatingBar ratingBar = promptView.findViewById(R.id.ratingBar);
        TextView title = promptView.findViewById(R.id.tvTitle);

        ratingBar.setRating(0);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(promptView);

        final AlertDialog mAlertDialog = alertDialogBuilder.create();
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mAlertDialog.show();


        // A rating of 4.0 or more opens this app's own store page, stores IS_FIVE_START and calls
        // onRateSuccess. A lower rating only shows a thank-you toast. For example, 3.5 gives the
        // toast and 4.0 opens the store. The dialog is dismissed in both cases.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= 4.0) {
                    String target = paketApk;

                    if (target.trim().startsWith("http")) { //http

                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));

                    } else {

                        //noinspection CheckResult
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + target)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + target)));
                        }
                    }

                    PrefsAdmob.saveBooleanPref(activity.getApplicationContext(), Constant_Pref.IS_FIVE_START, true);
                    if (mutilslistener != null) {
                        mutilslistener.onRateSuccess();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Thanks for your rating", Toast.LENGTH_LONG).show();
                }
                mAlertDialog.dismiss();

            }
        });

        ImageView close = promptView.findViewById(R.id.closerate);
        // Closing without rating calls onRateLoaded instead of onRateSuccess and leaves
        // IS_FIVE_START unchanged, so a listener can tell a dismissal from a high rating.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity.getApplicationContext(), "Thanks for your rating", Toast.LENGTH_LONG).show();
                mAlertDialog.dismiss();
                if (mutilslistener != null) {
                    mutilslistener.onRateLoaded();
                }
            }
        });

    }

    /**
     * Implemented by callers that need to know when the first successful configuration load has
     * been stored; savePrefJson calls it.
     */
    public interface onSuksesLoadData {
        void onSukses();

    }


}
