// Stand-in for the ad library's app-open ad shower (com.example.app.ads.helper.openad.AdShower, not served by Maven
// Central): no ad is ever shown; the callback that waits for the ad runs at once.
package com.example.app.ads.helper.openad

import android.app.Activity

object AdShower {
    fun show(activity: Activity, onDone: () -> Unit) = onDone()
}
