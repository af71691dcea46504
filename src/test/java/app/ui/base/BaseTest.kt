/*
 * Robolectric tests for BaseActivity and BaseFragment. HookActivity and HookFragment append each
 * hook they receive to calls, and network() marks the shadowed active network as validated or not
 * before a screen starts. The tests check hook order, that onNetworkAvailable depends on a
 * validated network, that launchForResult brings results back to onResult with the caller's
 * request code, and that coroutines launched from the activity end on destroy.
 */
package app.ui.base

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class BaseTest {
    class HookActivity : BaseActivity<ViewBinding>() {
        val calls = ArrayList<String>()
        /**
         * A framework layout is enough because the tests never look at the views.
         */
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun onPreCreate() { calls += "preCreate" }
        override fun onInitData() { calls += "initData" }
        override fun onNetworkAvailable() { calls += "network" }
        override fun onAfterLayout() { calls += "afterLayout" }
        override fun onReady() { calls += "ready" }
        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) { calls += "result $requestCode $resultCode" }
    }

    class HookFragment : BaseFragment() {
        val calls = ArrayList<String>()
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun onInitData() { calls += "initData" }
        override fun onNetworkAvailable() { calls += "network" }
        override fun onAfterLayout() { calls += "afterLayout" }
        override fun onReady() { calls += "ready" }
        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) { calls += "result $requestCode $resultCode" }
    }

    /** The active network validated or not. */
    private fun network(validated: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        // Without this capability the network exists but is not validated, and the base classes
        // then skip onNetworkAvailable.
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun activityHooksRunInOrderAndConnectivityDecidesNetworkAvailable() {
        network(true)
        val online = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // With a validated network, onNetworkAvailable runs between onInitData and onAfterLayout.
        assertEquals(listOf("preCreate", "initData", "network", "afterLayout", "ready"), online.calls)
        network(false)
        // When the network is not validated, only that hook is skipped and the rest keep their
        // order.
        assertEquals(listOf("preCreate", "initData", "afterLayout", "ready"),
            Robolectric.buildActivity(HookActivity::class.java).setup().get().calls)
    }

    @Test
    fun activityResultLauncherReportsWithTheRequestCode() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        val intent = Intent("pick")
        // The request code given here is the one onResult later receives.
        activity.launchForResult(intent, 7)
        assertEquals("pick", shadowOf(activity).nextStartedActivityForResult.intent.action)
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        // RESULT_OK is -1, hence the expected string.
        assertEquals("result 7 -1", activity.calls.last())
    }

    @Test
    fun destroyCancelsCoroutinesLaunchedBeforeTheLastResume() {
        val controller = Robolectric.buildActivity(HookActivity::class.java).setup()
        // early is launched during the first resume and late after a pause and resume, so both
        // lifetimes are covered.
        val early = controller.get().launch { awaitCancellation() }
        controller.pause().resume()
        val late = controller.get().launch { awaitCancellation() }
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper() // the cancelled coroutines end on the main thread
        assertTrue(early.isCancelled && late.isCancelled)
    }

    @Test
    fun fragmentHooksRunInOrderThenNetworkOnResumeAndItsLauncherReports() {
        network(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HookFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Unlike the activity, the fragment reports the network last, after onReady, once it
        // resumes.
        assertEquals(listOf("initData", "afterLayout", "ready", "network"), fragment.calls)
        val intent = Intent("pick")
        fragment.launchForResult(intent, 9)
        // The result is delivered to the host and reaches the fragment's launcher; RESULT_CANCELED
        // is 0.
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, null)
        assertEquals("result 9 0", fragment.calls.last())
    }
}
