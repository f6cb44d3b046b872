package com.ralberex.adsmanager.ads.HouseAds;

import android.content.Context;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.JsonUtils;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.model.BannerCustom;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The house ads of the stored ListAds2 reply, and the one that was picked last.
 */
public class InitCustomAds {
    private static volatile List<BannerCustom> modelList = new ArrayList<>();
    private static volatile int position = 0;
    private static final Random random = new Random();

    /**
     * Rebuilds the list from DATAJSON_LISTADS, which holds the whole reply envelope; its data is
     * the JSON array of house ads. No stored reply, or one that can't be read, gives an empty list.
     */
    public static void setModelList(Context context) {
        List<BannerCustom> list = new ArrayList<>();
        String data = JsonUtils.get_isResultData(PrefsAdmob.getStringPref(context, Constant_Pref.DATAJSON_LISTADS));
        if (data != null) {
            try {
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    list.add(new BannerCustom(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        modelList = list;
    }

    public static int getListHoustSize() {
        return modelList.size();
    }

    public static void acakPosition() {
        int size = modelList.size();
        if (size > 0) {
            position = random.nextInt(size);
        }
    }

    public static BannerCustom getBannerCustom() {
        List<BannerCustom> list = modelList;
        if (list.isEmpty()) {
            return null;
        }
        return list.get(position % list.size());
    }
}
