/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt). A request keeps what its Builder
 * was given, so that its contents can be checked.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the location, the extras bundle filed under each adapter class, and the test device
 * ids; Google's real request also carries settings such as keywords and a content URL.
 */
public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Location location;
    private final Map<Class<?>, Bundle> networkExtras;
    private final List<String> testDevices;

    private AdRequest(Builder builder) {
        location = builder.location;
        networkExtras = builder.networkExtras;
        testDevices = builder.testDevices;
    }

    public Location getLocation() {
        return location;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    public static final class Builder {
        private Location location;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
        private final List<String> testDevices = new ArrayList<>();

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
