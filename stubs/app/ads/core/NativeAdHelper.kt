// Stand-in for the ad library's NativeAdHelper (app.ads.core, drives Google Mobile Ads; not served by Maven Central):
// no native ad is loaded; callBack hears at once that none was.
package app.ads.core

import android.content.Context
import android.widget.FrameLayout

class NativeAdHelper(private val context: Context) {
    fun loadNativeAd(
        adSize: AdSize,
        container: FrameLayout,
        listener: AdListener? = null,
        reTry: Boolean = false,
        isDarkTheme: Boolean = false,
        callBack: (Boolean) -> Unit = {}
    ) = callBack(false)
}
