package com.veltanix.tumpukankatablok;

import android.app.Application;

import com.ralberex.adsmanager.ads.InitServer;

public class App extends Application {

    @Override
    public void onCreate() {
        // Runs once per process, so the SDK is set up before any activity uses it.
        super.onCreate();
        // initialization of the sdk, and passing name godev from string.xml
        new InitServer(this, getString(R.string.godev_name));
    }
}
