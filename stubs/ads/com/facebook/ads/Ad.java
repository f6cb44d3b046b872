/*
 * Stand-in for Audience Network (an ad service, not rebuilt): see stubs/ads/stubs/AdScreen.java.
 */
package com.facebook.ads;

/** Any Audience Network ad; listeners are told which one reports. */
public interface Ad {
}
