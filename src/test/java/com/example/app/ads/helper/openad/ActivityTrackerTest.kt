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
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), tracker.currentActivity)
        controller.pause()
        assertSame(controller.get(), tracker.currentActivity)
        controller.stop()
        assertNull(tracker.currentActivity)
        controller.start().resume()
        assertSame(controller.get(), tracker.currentActivity)
        tracker.onActivityDestroyed(Activity())
        assertNull(tracker.currentActivity)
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
