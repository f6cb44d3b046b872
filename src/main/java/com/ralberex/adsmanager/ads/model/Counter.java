package com.ralberex.adsmanager.ads.model;

/**
 * Requests, impressions and clicks of one ad source and format. AdsCounterItem holds seven of
 * them, and Gson saves and restores them with it.
 */
public class Counter {
    private String label;
    private int request, impression, klicked;

    public Counter(String label) {
        this.label = label;
    }

    public void addRequest() {
        request++;
    }

    public void addImpression() {
        impression++;
    }

    public void addKlicked() {
        klicked++;
    }

    public int getRequest() {
        return request;
    }

    public int getImpression() {
        return impression;
    }

    public int getKlicked() {
        return klicked;
    }
}
