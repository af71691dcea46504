// Stand-in for the ad library's NativeAdHelper (app.ads.core.helper.lib, drives Google Mobile Ads; not served by
// Maven Central): no native ad is loaded, the container stays as it is.
package app.ads.core.helper.lib

import android.content.Context
import android.widget.FrameLayout
import app.ads.core.AdListener

class NativeAdHelper(private val context: Context) {
    fun loadNativeAd(
        adSize: NativeAdSize,
        container: FrameLayout,
        listener: AdListener? = null,
        hideOnFailure: Boolean = false,
        showCloseButton: Boolean = false
    ) {
    }
}
