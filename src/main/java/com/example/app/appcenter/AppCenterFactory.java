package com.example.app.appcenter;

import android.app.Activity;

import util.arrays.i_2;

public final class AppCenterFactory {
    /**
     * Each call builds a new view bound to the given activity.
     */
    public static final AppCenterView create(Activity fContext) {
        i_2.e(fContext, "fContext");
        return new AppCenterView(fContext);
    }
}
