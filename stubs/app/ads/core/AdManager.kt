// Stand-in for the ad library's AdManager (app.ads.core, drives Google Mobile Ads; not served by Maven Central):
// no ad is ever loaded or shown; a callback that waits for an ad runs at once so the flow goes on.
package app.ads.core

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

class AdManager(private val context: Context) {
    /** A banner slot: nothing is loaded, the container stays as it is. */
    fun loadAd(adSize: AdSize, container: FrameLayout, retryCount: Int, listener: AdListener?, isTest: Boolean, isAutoRefresh: Boolean) {
    }

    companion object {
        @JvmField
        val INSTANCE = this

        /** Preloads an interstitial: nothing is loaded. */
        @JvmOverloads
        fun loadAd(context: Context, isTest: Boolean, listener: AdListener? = null) {
        }

        /** No interstitial is shown: onClosed runs at once with isAdCompleted = false. */
        fun showInterstitial(activity: Activity, isTest: Boolean, onClosed: (Boolean) -> Unit) = onClosed(false)

        /** No interstitial is shown. */
        fun showAd(activity: Activity, isTest: Boolean) {
        }
    }
}
