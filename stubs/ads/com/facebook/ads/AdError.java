/*
 * Stand-in for Audience Network (an ad service, not rebuilt): see stubs/ads/stubs/AdScreen.java.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
