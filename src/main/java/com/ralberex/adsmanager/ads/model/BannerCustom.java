package com.ralberex.adsmanager.ads.model;

import org.json.JSONObject;

/**
 * One house ad of the server's ListAds2 list: {"img_url", "title", "desc", "com"}, where com is
 * the target, an http address or a package id opened in the market app.
 */
public class BannerCustom {
    private final String imgUrl, title, desc, com;

    public BannerCustom(JSONObject json) {
        imgUrl = json.optString("img_url");
        title = json.optString("title");
        desc = json.optString("desc");
        com = json.optString("com");
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCom() {
        return com;
    }
}
