/*
 * Starts the Audience Network ads SDK once, when the app process starts and before any activity
 * runs.
 */
package com.seltevik.info.photomusicplayersec;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
    }
}
