/*
 * Reports the system display's density bucket and its width in pixels.
 */
package com.syvitix.nameart.share;

import android.content.res.Resources;

public class ScreenUtils {

    public static String getDensityName() {
        // Resources.getSystem reports the whole device's metrics, not those of the app's own
        // configuration.
        float density = Resources.getSystem().getDisplayMetrics().density;
        String density_txt = null;
        // These are exact float comparisons, so only the listed densities match; a density such as
        // 2.625 falls through to "Unknown".
        if (density == 0.75)
        { density_txt = "LDPI"; }
        else if (density == 1)
        { density_txt = "MDPI"; }
        else if (density == 1.5)
        { density_txt = "HDPI"; }
        else if (density == 2)
        { density_txt = "XHDPI"; }
        else if (density == 3)
        { density_txt = "XXHDPI"; }
        else if (density == 4)
        { density_txt = "XXXHDPI"; }
        else
        { density_txt = "Unknown"; }
        return  density_txt;
    }

    /**
     * The width is in raw pixels for the current orientation.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
