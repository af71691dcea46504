// Stand-in for the ad library's InterstitialAdHelper (app.ads.core.helper.lib, drives Google Mobile Ads; not served
// by Maven Central): no interstitial is loaded or shown; onClosed runs at once so the flow goes on.
package app.ads.core.helper.lib

import android.app.Activity

object InterstitialAdHelper {
    fun loadAd(activity: Activity, isTest: Boolean) {
    }

    fun showAd(activity: Activity, isTest: Boolean, onClosed: () -> Unit) = onClosed()
}
