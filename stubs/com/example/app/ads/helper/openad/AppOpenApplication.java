// Stand-in for the ad library's AppOpenApplication (com.example.app.ads.helper.openad, not served by Maven Central):
// the Application base that tracks the current activity for app-open ads and sets the test devices.
package com.example.app.ads.helper.openad;

import android.app.Application;

import app.ads.core.AdSettings;

public class AppOpenApplication extends Application {
    private ActivityTracker activityTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        activityTracker = new ActivityTracker(this);
    }

    public final ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public final void setTestDeviceIds(String... deviceIds) {
        AdSettings.configureTestDevices(deviceIds);
    }
}
