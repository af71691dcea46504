/*
 * Builds an AppCenterView for an activity and throws if the activity is null.
 */
package com.example.app.appcenter;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class AppCenterFactory {
    public static final AppCenterView create(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return new AppCenterView(activity);
    }
}
