// Stand-in for the ad library's NativeAdLoader (app.ads.core, drives Google Mobile Ads; not served by Maven Central):
// no native ad is loaded, the container stays as it is.
package app.ads.core

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class NativeAdLoader(private val context: Context) {
    fun loadAd(
        adSize: AdSize,
        container: FrameLayout,
        nativeAdView: View? = null,
        isTest: Boolean = false,
        isAutoRefresh: Boolean = false
    ) {
    }
}
