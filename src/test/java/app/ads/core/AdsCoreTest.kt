/*
 * Robolectric tests that pin the process-wide ads settings and small helpers through their public
 * calls. Much of what they touch is static state shared by every test in the run, so the tests
 * that change it clear or restore it before returning. configureTestDevices is the exception: it
 * leaves MobileAds with only the placeholder id.
 */
package app.ads.core

import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsCoreTest {
    @Test
    fun flagsStartAsDocumentedAndMessageListsAreShared() {
        assertTrue(AdSettings.isEnabled() && AdSettings.isAutoReload())
        assertFalse(AdSettings.isTestMode() || AdSettings.isDebugMode() || AdSettings.isVerboseLogging() ||
            AdSettings.isAnalyticsEnabled() || AdSettings.isAdsLoaded())
        // The getter returns the live shared list, so what is added shows on the next get, and
        // clearList empties it for later tests.
        AdSettings.getErrorMessages().add("timeout")
        assertEquals(listOf("timeout"), AdSettings.getErrorMessages())
        ListUtilsKt.clearList(AdSettings.getErrorMessages())
        assertTrue(AdSettings.getErrorMessages().isEmpty())
    }

    @Test
    fun onDismissedStartsAsNoOpUntilSetToNull() {
        val initial = AdSettings.getOnDismissed()
        // The starting callback does nothing and returns Unit.
        assertSame(Unit, initial.invoke())
        AdSettings.setOnDismissed(null)
        assertNull(AdSettings.getOnDismissed())
        // Puts the original back so other tests see the default.
        AdSettings.setOnDismissed(initial)
    }

    @Test
    fun testDevicesKeepThePlaceholderFirst() {
        // MainApplication (an AppOpenApplication) set its two devices at start.
        assertEquals(listOf("YOUR_TEST_DEVICE_ID", "B7F59842277EBF88711221FB460C9EDC", "60FFE608D1BE24F8FA18C0A4A3C0F35D"),
            MobileAds.getRequestConfiguration().testDeviceIds)
        // configureTestDevices replaces the whole list rather than adding to it.
        AdSettings.configureTestDevices()
        assertEquals(listOf("YOUR_TEST_DEVICE_ID"), MobileAds.getRequestConfiguration().testDeviceIds)
    }

    @Test
    fun loggerDiscardsEverything() {
        ShadowLog.clear()
        AdLogger.logDebug("Ads", "d"); AdLogger.logInfo("Ads", "i")
        AdLogger.logWarning("Ads", "w"); AdLogger.logError("Ads", "e")
        // None of the four levels reaches the Android log.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty())
    }

    @Test
    fun clearListEmptiesTheCallersList() {
        val list = arrayListOf("a", "b", "a")
        ListUtilsKt.clearList(list)
        assertTrue(list.isEmpty())
    }

    @Test
    fun onAdClosedDefaultForwardsAndRejectsAHandler() {
        val seen = ArrayList<Boolean>()
        val listener = object : AdListener {
            override fun onInterstitialLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd?) {}
            override fun onNativeAdLoaded(nativeAd: com.google.android.gms.ads.nativead.NativeAd?) {}
            override fun onAdClosed(closed: Boolean) { seen.add(closed) }
            override fun onAdClicked() {}
            override fun onAdImpression() {}
        }
        // The third argument is a mask. Bit 1 set means closed was omitted and its default false
        // is used; 0 passes true through.
        AdListener.AdListenerDefaults.`onAdClosed$default`(listener, true, 1, null)
        AdListener.AdListenerDefaults.`onAdClosed$default`(listener, true, 0, null)
        assertEquals(listOf(false, true), seen)
        try {
            // A non-null last argument is refused with UnsupportedOperationException before the
            // listener runs, as the unchanged count below shows.
            AdListener.AdListenerDefaults.`onAdClosed$default`(listener, true, 0, Any())
            fail()
        } catch (expected: UnsupportedOperationException) {
        }
        assertEquals(2, seen.size)
    }

    @Test
    fun adSizesKeepTheirOrder() {
        assertEquals(listOf(AdSize.Big, AdSize.Medium, AdSize.FullScreen, AdSize.Custom), AdSize.values().toList())
        // FullScreen is third, so its ordinal is 2; reordering the enum would change it.
        assertEquals(2, AdSize.valueOf("FullScreen").ordinal)
    }
}
