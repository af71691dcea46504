/*
 * A fragment base that inflates its layout from getLayoutId and, once the view exists, runs
 * onInitData, onAfterLayout and onReady in that order. On every resume it checks connectivity and
 * calls onNetworkAvailable only when online. Activity results come back through one launcher
 * registered at construction, with the last request code kept in a field and passed to onResult.
 */
package app.ui.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseFragment : Fragment(), View.OnClickListener {
    private val className = javaClass.simpleName
    private var requestCode: Int = 0
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onResult(requestCode, result.resultCode, result.getData())
    }

    private fun checkConnectivity() {
        // requireHostActivity throws IllegalStateException when the fragment is detached; this
        // runs from onResume, when an activity is attached.
        val cm = requireHostActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        } else {
            try { cm.activeNetworkInfo?.let { it.isConnected && it.isAvailable } == true } catch (e: Exception) { false }
        }
        if (isConnected) onNetworkAvailable()
    }

    open fun onNetworkAvailable() {}
    open fun onInitData() {}
    open fun onAfterLayout() {}
    open fun onReady() {}
    open fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    abstract fun getLayoutId(): Int?
    fun launchForResult(intent: Intent, requestCode: Int) { this.requestCode = requestCode; resultLauncher.launch(intent) }

    /**
     * Each view gets this fragment as its listener, so clicks reach onClick, which does nothing
     * unless overridden.
     */
    open fun setClickListeners(vararg views: View) { views.forEach { it.setOnClickListener(this) } }
    override fun onClick(v: View) {}

    /**
     * A null layout id yields no view, so the setup hooks in onViewCreated are not run;
     * attachToRoot is false because the fragment manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = getLayoutId()?.let { inflater.inflate(it, container, false) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { super.onViewCreated(view, null); onInitData(); onAfterLayout(); onReady() }
    /**
     * Runs on every resume, so onNetworkAvailable can fire many times over the fragment's life.
     */
    override fun onResume() { super.onResume(); checkConnectivity() }
    fun requireHostActivity(): FragmentActivity = requireActivity()
}
