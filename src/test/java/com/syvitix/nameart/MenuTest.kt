/*
 * Drives the launch screen, the main menu, the feedback screen and the reminder receiver under
 * Robolectric, and checks what each one starts, shows or stores. The code under test gets its
 * state only through the shared application: network capabilities set by online, the purchase flag
 * set through ProductPurchaseHelper and cleared after every test, and preference values put
 * through PrefsHelper. Time moves only when idle advances the main looper. Each delay is therefore
 * proved by two idles, one just before the expected moment and one just after it. Started intents
 * and dialogs are read back through Robolectric shadows.
 */
package com.syvitix.nameart

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.app.ads.helper.purchase.ProductPurchaseHelper
import com.hsalf.smilerating.SmileRating
import com.syvitix.nameart.feedback.FeedbackActivity
import com.syvitix.nameart.share.AdGate
import com.syvitix.nameart.share.AlarmReceiver
import com.syvitix.nameart.share.PrefsHelper
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * The application Robolectric creates for each test; every system service and preference below
     * is read from it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use opens the named preference file again; mode 0 is private mode.
     */
    private val prefs get() = app.getSharedPreferences("name_on_cake_shared_prefs", 0)

    /**
     * Runs after every test, so a purchase set in one test can't close the ad gate or hide the ad
     * views in the next one.
     */
    @After
    fun unpay() = ProductPurchaseHelper.setPurchased("com.nameart.removeads", false)

    /**
     * Moves the paused main looper's clock on by ms and runs every task that falls due in that
     * time, which is how splash delays and the rating cooldown are passed.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * When on is true the active network reports the validated capability; when false it reports
     * none. AdGate reads this as online or offline.
     */
    private fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun menu(): Splash_MenuActivity {
        idle(1500) // the menu's click guards drop taps within 1 s of time zero
        return Robolectric.buildActivity(Splash_MenuActivity::class.java).setup().get()
    }

    /**
     * Returns the next intent the activity started, or null when none is pending; each call
     * consumes the intent it returns.
     */
    private fun next(a: android.app.Activity) = shadowOf(a).nextStartedActivity
    /**
     * Returns the most recently shown dialog, which may already be dismissed, so callers check
     * isShowing themselves.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun splashCountsLaunchesSchedulesReminderAndOpensMenuAfterOneSecond() {
        // Offline keeps the ad gate closed, so the splash takes its plain short path.
        online(false)
        val splash = Robolectric.buildActivity(Splash_Screen::class.java).setup().get()
        // The first launch stores an open count of 1, turns the rating flag on and records a
        // positive screen width.
        assertEquals(1, PrefsHelper.getInt(app, PrefsHelper.appOpenCountKey))
        assertTrue(PrefsHelper.checkBoolean(app, PrefsHelper.rateDialogKey))
        assertTrue(PrefsHelper.getInt(app, PrefsHelper.screenWidthKey) > 0)
        // single() fails unless exactly one alarm is scheduled, and that alarm must repeat daily.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // Nothing has started at 900 ms but the menu has by 1100 ms, so the splash delay lies
        // between the two.
        idle(900)
        assertNull(next(splash))
        idle(200)
        assertEquals(Splash_MenuActivity::class.java.name, next(splash).component!!.className)
        assertTrue(splash.isFinishing)
        // A second launch raises the stored count to 2 instead of starting over.
        Robolectric.buildActivity(Splash_Screen::class.java).setup()
        assertEquals(2, PrefsHelper.getInt(app, PrefsHelper.appOpenCountKey))
    }

    @Test
    fun openGateMakesSplashWaitFiveSecondsThroughInterstitial() {
        online(true)
        // Online with no purchase is enough to open the gate.
        assertTrue(AdGate.isOpen(app))
        val splash = Robolectric.buildActivity(Splash_Screen::class.java).setup().get()
        // No menu at 4500 ms and the menu by 5100 ms, so the wait with the interstitial lies
        // between those two times.
        idle(4500)
        assertNull(next(splash))
        idle(600)
        assertEquals(Splash_MenuActivity::class.java.name, next(splash).component!!.className)
    }

    @Test
    fun gateFollowsPurchaseAndNetwork() {
        online(false)
        assertFalse(AdGate.isOpen(app))
        online(true)
        assertTrue(AdGate.canShowAd(app))
        // The network can still show ads, yet buying this product alone closes the gate.
        ProductPurchaseHelper.setPurchased("com.nameart.removeads", true)
        assertFalse(AdGate.isOpen(app))
    }

    @Test
    fun unpaidShowsMoreAndAdFrame() {
        online(true)
        val m = menu()
        // Unpaid: the more button and the ad frame show, and the promo button splash_more1 is
        // gone.
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.splash_more).visibility)
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.fl_adplaceholder).visibility)
        assertEquals(View.GONE, m.findViewById<View>(R.id.splash_more1).visibility)
    }

    @Test
    fun paidShowsPromoWhichSharesTheApp() {
        // Paid: the more button and the ad frame are gone, and the promo button shares the app
        // through a chooser whose text ends with the package id.
        ProductPurchaseHelper.setPurchased("com.nameart.removeads", true)
        val m = menu()
        assertEquals(View.GONE, m.findViewById<View>(R.id.splash_more).visibility)
        assertEquals(View.GONE, m.findViewById<View>(R.id.fl_adplaceholder).visibility)
        m.findViewById<View>(R.id.splash_more1).performClick()
        val chooser = next(m)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.syvitix.nameart"))
    }

    @Test
    fun blankNameIsRejectedAndNameOpensEditor() {
        val m = menu()
        // The camera button opens the name dialog. Two spaces count as blank, so submit sets the
        // error, keeps the dialog up and starts nothing.
        m.findViewById<View>(R.id.camera).performClick()
        val d = dialog()
        val name = d.findViewById<EditText>(R.id.custo_dialog_gettext)
        name.setText("  ")
        d.click(R.id.custo_dialog_submit)
        assertEquals("Please Add Text", name.error)
        assertTrue(d.isShowing)
        assertNull(next(m))
        // A real name starts the editor with the name in the NameShadow extra and dismisses the
        // dialog.
        name.setText("Ann")
        d.click(R.id.custo_dialog_submit)
        val i = next(m)
        assertEquals(DrawActivity::class.java.name, i.component!!.className)
        assertEquals("Ann", i.getStringExtra("NameShadow"))
        assertFalse(d.isShowing)
    }

    @Test
    fun photosAndMyPhotosWaitForStoragePermission() {
        val m = menu()
        // The permissions passed back in both results; only the grant codes differ between the two
        // calls.
        val perms = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // Checks that the last request used this request code and that no screen was started.
        fun asked(code: Int) {
            assertEquals(code, shadowOf(m).lastRequestedPermission.requestCode)
            assertNull(next(m)?.component) // no screen opened, at most the permission request
        }
        // Photos asks with request code 2 and opens FontActivity once both permissions are
        // granted.
        m.findViewById<View>(R.id.photos).performClick()
        asked(2)
        m.onRequestPermissionsResult(2, perms, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals(FontActivity::class.java.name, next(m).component!!.className)
        // My photos asks with request code 1; a denial shows an AlertDialog and starts nothing.
        m.findViewById<View>(R.id.splash_free).performClick()
        asked(1)
        m.onRequestPermissionsResult(1, perms, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertTrue(dialog() is androidx.appcompat.app.AlertDialog && dialog().isShowing) // "Need Permissions"
        assertNull(next(m)?.component)
        // With only write permission granted, the next tap skips the request and opens
        // MyPhotosActivity.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        m.findViewById<View>(R.id.splash_free).performClick()
        assertEquals(MyPhotosActivity::class.java.name, next(m).component!!.className)
    }

    /**
     * Sets the state in which a back press offers the rating: an open count of 5, the rating flag
     * on and DIALOGDISMISS true. The offline back test uses a count of 4 and gets the exit dialog
     * instead.
     */
    private fun dueForRating() {
        PrefsHelper.putInt(app, PrefsHelper.appOpenCountKey, 5)
        PrefsHelper.putBoolean(app, PrefsHelper.rateDialogKey, true)
        PrefsHelper.putBoolean(app, "DIALOGDISMISS", true)
    }

    /**
     * Backs out of the menu into the rating dialog, waits out its cooldown and picks a smiley. The
     * pick must close the dialog, set RATE_DONE and turn the rating flag off. Because rate runs
     * several times on the same menu, each run starts again from dueForRating. Returns the intent
     * the pick started.
     */
    private fun rate(m: Splash_MenuActivity, smiley: Int): Intent {
        dueForRating()
        m.onBackPressed()
        idle(1100) // the rating cooldown
        dialog().findViewById<SmileRating>(R.id.smile_rating).setSelectedSmile(smiley)
        assertFalse(dialog().isShowing)
        assertTrue(PrefsHelper.checkBoolean(app, "RATE_DONE"))
        assertFalse(PrefsHelper.checkBoolean(app, PrefsHelper.rateDialogKey))
        return next(m)
    }

    @Test
    fun ratingLowOpensFeedbackHighOpensStoreDismissIsStored() {
        val m = menu()
        // Terrible, bad and okay lead to FeedbackActivity; good and great lead to the store page
        // for this package.
        for (low in intArrayOf(SmileRating.TERRIBLE, SmileRating.BAD, SmileRating.OKAY))
            assertEquals(FeedbackActivity::class.java.name, rate(m, low).component!!.className)
        for (high in intArrayOf(SmileRating.GOOD, SmileRating.GREAT))
            assertEquals("market://details?id=com.syvitix.nameart", rate(m, high).dataString)
        dueForRating()
        m.onBackPressed()
        // The dismiss button stores DIALOGDISMISS as false. Reading it with a default of true
        // means a missing key would also fail the check.
        dialog().click(R.id.btn_dismiss)
        assertFalse(PrefsHelper.checkBooleanDefault(app, "DIALOGDISMISS", true))
    }

    @Test
    fun backOfflineAsksExitNoStaysYesCloses() {
        // Offline and below the rating count, back shows a dialog with a no button. No closes the
        // dialog without finishing the menu; yes, after a second back, finishes it.
        online(false)
        PrefsHelper.putInt(app, PrefsHelper.appOpenCountKey, 4) // not yet due for rating
        PrefsHelper.putBoolean(app, PrefsHelper.rateDialogKey, true)
        val m = menu()
        m.onBackPressed()
        assertTrue(dialog().findViewById<View>(R.id.btn_no) != null)
        dialog().click(R.id.btn_no)
        assertFalse(dialog().isShowing || m.isFinishing)
        m.onBackPressed()
        dialog().click(R.id.btn_yes)
        assertTrue(m.isFinishing)
    }

    @Test
    fun backOnlineWithGateShowsExitDialogWhoseYesCloses() {
        // Online with the gate open, back shows an ExitDialog whose yes finishes the menu.
        online(true)
        val m = menu()
        m.onBackPressed()
        val d = dialog()
        assertTrue(d is ExitDialog)
        d.click(R.id.btn_yes)
        assertTrue(m.isFinishing)
    }

    @Test
    fun feedbackGoesToAnEmailApp() {
        // Send wraps a SENDTO intent with an empty mailto: address in a chooser, and the intent
        // carries the typed text.
        val f = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        f.findViewById<EditText>(R.id.et_feedback).setText("More fonts please")
        f.findViewById<View>(R.id.btn_send).performClick()
        val mail = next(f).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals("More fonts please", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun remindersAlternateListedAppsWithTheApp() {
        // Reads each notification's title from its extras by notification id.
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        val name = app.getString(R.string.app_name)
        fun title(id: Int) = nm.getNotification(id).extras.getCharSequence("android.title").toString()
        prefs.edit().putString("noti_list", """{"items":null}""").commit() // stored without its items
        AlarmReceiver().onReceive(app, Intent()) // even count, no listed app: the app itself
        prefs.edit().putString("noti_list",
            """{"items":[{"name":"App A","package_name":"pkg.a"},{"name":"App B","package_name":"pkg.b"}]}""").commit()
        // Four more calls post notifications 1 to 4. Odd ids name the app itself, while 2 and 4
        // name the listed apps in list order.
        repeat(4) { AlarmReceiver().onReceive(app, Intent()) }
        assertEquals(listOf(name, name, "App A", name, "App B"), (0..4).map { title(it) })
        // Tapping the app's own reminder opens Splash_Screen; tapping a listed app's reminder
        // opens that package's store page.
        val tap = shadowOf(nm.getNotification(1).contentIntent).savedIntent
        assertEquals(Splash_Screen::class.java.name, tap.component!!.className)
        assertEquals("market://details?id=pkg.a", shadowOf(nm.getNotification(2).contentIntent).savedIntent.dataString)
    }
}
