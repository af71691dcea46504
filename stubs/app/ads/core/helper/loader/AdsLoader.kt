// Stand-in for the ad library's AdsLoader (app.ads.core.helper.loader, drives Google Mobile Ads; not served by Maven
// Central): no banner is loaded, the container stays as it is.
package app.ads.core.helper.loader

import android.content.Context
import android.widget.FrameLayout
import app.ads.core.AdListener
import app.ads.core.AdSize

class AdsLoader(private val context: Context) {
    fun loadAd(
        adSize: AdSize,
        container: FrameLayout,
        listener: AdListener? = null,
        isSmartAdvance: Boolean = false,
        isAdaptive: Boolean = false
    ) {
    }
}
