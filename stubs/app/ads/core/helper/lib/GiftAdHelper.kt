// Stand-in for the ad library's GiftAdHelper (app.ads.core.helper.lib, gift-box ads; not served by Maven Central):
// no gift ad is loaded, so the two animations are left as they are.
package app.ads.core.helper.lib

import android.app.Activity
import com.airbnb.lottie.LottieAnimationView

object GiftAdHelper {
    fun startGiftAnimation(activity: Activity, giftTimerView: LottieAnimationView, giftView: LottieAnimationView) {
    }
}
