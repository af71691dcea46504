/*
 * Keeps a reference to the foreground activity. The constructor registers this object for the
 * application's lifecycle callbacks, each resume stores the activity, and a stop or destroy of
 * that same activity clears it. showAd reads the shared reference and passes it to AdShower with a
 * callback that does nothing.
 */
package com.example.app.ads.helper.openad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * The class which keeps a reference to the current activity
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set on resume and cleared when that activity stops or is destroyed, so a paused but still
     * visible activity stays tracked.
     */
    private Activity currentActivity;

    public ActivityTracker(Application myApplication) {
        Intrinsics.checkNotNullParameter(myApplication, "myApplication");
        // Tracking starts here, so an activity resumed before construction is not seen until the
        // next resume.
        myApplication.registerActivityLifecycleCallbacks(this);
    }

    public final Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public final void showAd() {
        // No ad is shown before the first resume or after the tracked activity has stopped.
        if (this.currentActivity == null) {
            return;
        }
        AdShower.INSTANCE.show(this.currentActivity, NoOpCallback.INSTANCE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Another activity resumed since stays tracked.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // This overwrites the reference every time, so the most recently resumed activity wins.
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // When one activity opens another, the new one resumes before the old one stops. Without
        // this identity check, that stop would clear the newly resumed activity.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }
}
