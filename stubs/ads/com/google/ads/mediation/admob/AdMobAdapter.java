/*
 * Stand-in for Google Mobile Ads' AdMob adapter (an ad service, not rebuilt): the class that
 * network extras are filed under in an AdRequest.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
