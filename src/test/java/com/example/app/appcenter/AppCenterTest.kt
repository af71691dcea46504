/*
 * Robolectric tests for MoreAppsActivity and its helpers, run against a local AppCenterServer that
 * serves a JSON catalogue. serve points AppCenterRepository.serverUrl at that server, network sets
 * whether the shadowed active network has internet, and open starts the screen with the package
 * and share-text extras it reads. Results arrive asynchronously, so waitFor repeatedly idles the
 * main looper until the expected view state appears or ten seconds pass.
 */
package com.example.app.appcenter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import appcenter.AppCenterServer
import com.example.app.appcenter.data.AppCenterRepository
import com.example.app.appcenter.data.ResultCallback
import com.example.app.appcenter.model.AppModel
import com.example.app.appcenter.model.MoreAppMainModel
import com.example.app.appcenter.model.TranslatorAdsId
import com.example.app.appcenter.util.ModelCache
import com.google.android.material.tabs.TabLayout
import com.syvitix.nameart.R
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppCenterTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Serves the given catalogue (default: the one in stubs/) on a free loopback port. */
    private fun serve(catalogue: String? = null, path: String = "") {
        // A given catalogue string is written to a temporary file that is removed when the JVM
        // exits.
        val file = catalogue?.let { File.createTempFile("catalogue", ".json").apply { writeText(it); deleteOnExit() } }
            ?: File("stubs/appcenter/catalogue.json")
        // Port 0 lets the server take any free port, and start returns its number. path is
        // appended to the URL, so a path the server lacks yields an error response.
        AppCenterRepository.serverUrl = "http://127.0.0.1:${AppCenterServer.start(0, file)}/$path"
    }

    private fun network(online: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        // This checks NET_CAPABILITY_INTERNET, not the validated flag used in BaseTest.
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun open(online: Boolean, intent: Intent = Intent(app, MoreAppsActivity::class.java)
        .putExtra("app_package_name", "com.example.nameart").putExtra("share_msg", "Try it")): MoreAppsActivity {
        network(online)
        return Robolectric.buildActivity(MoreAppsActivity::class.java, intent).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 10 s, idling the main looper each round so posted callbacks run; the
        // final assert fails the test on timeout.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(condition())
    }

    private fun View.shown() = visibility == View.VISIBLE
    private fun tabs(a: MoreAppsActivity) = (0 until a.mBinding.maTabs.tabCount).map { a.mBinding.maTabs.getTabAt(it)!!.text.toString() }

    @Test
    fun factoryLaunchesTheScreenWithItsExtras() {
        val menu = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppCenterFactory.create(menu).run {
            setPackageName("com.example.nameart")
            setShareText("Try it")
            setBackgroundColor(R.color.white)
            // The colour is given as an int, and the intent carries it as an ARGB hex string,
            // hence #FF0299A7 below.
            setThemeColor(Color.parseColor("#0299A7"))
            launch()
        }
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(MoreAppsActivity::class.java.name, intent.component!!.className)
        assertEquals("#FF0299A7", intent.getStringExtra("theme_color"))
        // text_color comes out white, matching the R.color.white given to setBackgroundColor.
        assertEquals("#FFFFFFFF", intent.getStringExtra("text_color"))
        assertEquals("Try it", intent.getStringExtra("share_msg"))
        // Reopening offline with the launched intent checks that the screen paints its root with
        // the theme colour and stores the text colour.
        val screen = open(false, intent)
        assertEquals(Color.parseColor("#0299A7"), (screen.mBinding.maRoot.background as ColorDrawable).color)
        assertEquals(Color.WHITE, ThemeColorStore.getTextColor())
    }

    @Test
    fun onlineFetchShowsOneTabPerCategoryAndHomeWithoutTheAskingApp() {
        serve()
        val screen = open(true)
        waitFor { screen.mBinding.viewPager.adapter != null }
        // HOME comes first, then one tab per category in the catalogue.
        assertEquals(listOf("HOME", "Photo", "Text", "Tools"), tabs(screen))
        assertTrue(screen.mBinding.maTabs.shown())
        assertEquals(TabLayout.MODE_SCROLLABLE, screen.mBinding.maTabs.tabMode)
        assertFalse(screen.mBinding.layoutProgress.layoutProgressbar.shown())
        val saved = ModelCache.load(screen)!!
        // The cached model drops the app named by app_package_name, so the asking app is not
        // offered.
        assertFalse(saved.data.any { it.packageName == "com.example.nameart" })
        // The home page lists its apps; a tap opens the app's store page.
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<RecyclerView>(R.id.appcenter_list)
        // Measuring and laying out by hand makes the list create view holders that can be clicked.
        list.measure(0, 0); list.layout(0, 0, 400, 800)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes",
            shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun singlePageHidesTheTabs() {
        // An empty home list produces no HOME page, so one category gives a single page and the
        // tabs are hidden.
        serve("""{"home": [], "categories": [{"name": "Photo", "apps": [{"name": "A", "package": "a.b"}]}]}""")
        val screen = open(true)
        waitFor { screen.mBinding.viewPager.adapter != null }
        assertEquals(1, screen.mBinding.viewPager.adapter!!.count)
        assertFalse(screen.mBinding.maTabs.shown())
    }

    @Test
    fun nothingLeftShowsNoPackage() {
        // The only app is the asking app itself. Once it is removed nothing is left, so
        // no_package_message is shown and no adapter is set.
        serve("""{"no_package_message": "No apps to show yet", "home": [],
            "categories": [{"name": "Text", "apps": [{"name": "Me", "package": "com.example.nameart"}]}]}""")
        val screen = open(true)
        waitFor { screen.mBinding.tvNoPackage.shown() }
        assertNull(screen.mBinding.viewPager.adapter)
    }

    @Test
    fun offlineShowsTheSavedModel() {
        // A saved model with a non-empty home lets the screen build its pages without any network.
        ModelCache.save(app, MoreAppMainModel("Success", home = listOf(AppModel("A", "a.b"))))
        val screen = open(false)
        waitFor { screen.mBinding.viewPager.adapter != null }
        assertEquals(listOf("HOME"), tabs(screen))
        assertFalse(screen.mBinding.layoutNoInternet.layoutClNoInternet.shown())
    }

    @Test
    fun offlineWithoutModelShowsNoInternetAndRetryFetchesOnceOnline() {
        serve()
        val screen = open(false)
        waitFor { screen.mBinding.layoutNoInternet.layoutClNoInternet.shown() }
        // A retry while still offline shows the no-connection toast.
        screen.mBinding.layoutNoInternet.tvNoInternetRetry.performClick()
        assertEquals(app.getString(R.string.appcenter_no_connection), ShadowToast.getTextOfLatestToast())
        // Once online, the next retry fetches and builds the pages.
        network(true)
        screen.mBinding.layoutNoInternet.tvNoInternetRetry.performClick()
        waitFor { screen.mBinding.viewPager.adapter != null }
        assertFalse(screen.mBinding.layoutNoInternet.layoutClNoInternet.shown())
    }

    @Test
    fun serverErrorShowsWentWrong() {
        // A path the server does not serve gives an error, which shows the went-wrong layout and
        // hides the progress bar.
        serve(path = "missing")
        val screen = open(true)
        waitFor { screen.mBinding.layoutWentWrong.layoutWentWrong.shown() }
        assertFalse(screen.mBinding.layoutProgress.layoutProgressbar.shown())
    }

    @Test
    fun cancelledJobReportsNothing() {
        serve()
        var answered = false
        // The job is cancelled before the call, so neither callback may run.
        val job = Job().apply { cancel() }
        AppCenterRepository.fetchData(Robolectric.buildActivity(Activity::class.java).setup().get(), job, object : ResultCallback<MoreAppMainModel> {
            override fun onSuccess(response: MoreAppMainModel) { answered = true }
            override fun onError(message: String?) { answered = true }
        })
        // The fixed wait gives a late answer time to arrive before the test checks that none came.
        Thread.sleep(300)
        assertFalse(answered)
    }

    @Test
    fun shareOpensTheShareSheetAndBackFinishes() {
        val screen = open(false)
        screen.mBinding.maIvShare.performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Try it", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // The share button stays disabled after the tap.
        assertFalse(screen.mBinding.maIvShare.isEnabled)
        screen.mBinding.maIvBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun translatorAdsIdSurvivesAParcel() {
        val parcel = Parcel.obtain()
        TranslatorAdsId("banner-1", "inter-2").writeToParcel(parcel, 0)
        // Rewinding is needed because writing leaves the parcel's position at the end.
        parcel.setDataPosition(0)
        assertEquals(TranslatorAdsId("banner-1", "inter-2"), TranslatorAdsId.CREATOR.createFromParcel(parcel))
    }
}
