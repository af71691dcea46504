/*
 * Checks the activity tracker held by the AppOpenApplication. currentActivity follows the most
 * recently resumed activity, stays set through a pause, and becomes null when that activity stops
 * with no other activity resumed. showAd shows nothing whether or not an activity is current.
 */
package com.example.app.ads.helper.openad

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ActivityTrackerTest {
    private val tracker = (RuntimeEnvironment.getApplication() as AppOpenApplication).activityTracker

    @Test
    fun theApplicationsTrackerFollowsTheResumedActivity() {
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(first.get(), tracker.currentActivity)
        first.pause()
        // A pause alone keeps the activity current.
        assertSame(first.get(), tracker.currentActivity)
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        first.stop().destroy() // the screen left behind stops after the next one resumed
        assertSame(second.get(), tracker.currentActivity)
        second.pause().stop()
        // Once the only resumed activity stops, nothing is current.
        assertNull(tracker.currentActivity)
        second.start().resume()
        assertSame(second.get(), tracker.currentActivity)
    }

    @Test
    fun showAdShowsNothing() {
        tracker.showAd()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        tracker.showAd()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
