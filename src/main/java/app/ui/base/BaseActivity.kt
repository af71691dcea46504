/*
 * An abstract activity base that runs a fixed setup sequence whenever content is set and gives
 * subclasses a main-thread coroutine scope tied to the lifecycle. onCreate runs onPreCreate before
 * super.onCreate, then sets content from a layout id and/or a binding. Each setContentView
 * override then runs onInitData, a connectivity check, onAfterLayout and onReady, which by default
 * forward to the init* hooks. The scope's job is replaced on every resume and cancelled in
 * onDestroy. Activity results come back through one launcher, with the request code kept in a
 * field for onResult.
 */
package app.ui.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity(), CoroutineScope, View.OnClickListener {
    /**
     * Only one code is kept, so each result is reported with the code of the latest
     * launchForResult call.
     */
    private var requestCode: Int = 0
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onResult(requestCode, result.resultCode, result.getData())
    }
    val simpleName: String = javaClass.simpleName
    var scope: Job = SupervisorJob()
        private set
    /**
     * Assigned only in onCreate when createBinding returns non-null; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB

    /**
     * Read on every access, so launches after resetScope become children of the new job and run on
     * the main thread.
     */
    override val coroutineContext: CoroutineContext get() = scope + Dispatchers.Main

    private fun checkConnectivity() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and above the device counts as online only if the active network is validated;
        // a missing network or missing capabilities gives false.
        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        } else {
            // Any exception or missing NetworkInfo counts as offline.
            try { cm.activeNetworkInfo?.let { it.isConnected && it.isAvailable } == true } catch (e: Exception) { false }
        }
        if (isConnected) onNetworkAvailable()
    }

    /**
     * Runs once per setContentView call, so an activity that supplies both a layout id and a
     * binding runs these hooks twice.
     */
    private fun setupScreen() { onInitData(); checkConnectivity(); onAfterLayout(); onReady() }
    // The new job cancels the one it replaces once it ends, so onDestroy's cancel also reaches
    // coroutines launched before the last resume.
    private fun resetScope() { val replaced = scope; scope = SupervisorJob().apply { invokeOnCompletion { replaced.cancel() } } }

    open fun onNetworkAvailable() {}
    open fun onInitData() = initView()
    open fun onAfterLayout() = initClickListeners()
    open fun onReady() = initViewAction()
    open fun onPreCreate() = initWindow()
    open fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun getLayoutId(): Int? = null
    fun launchForResult(intent: Intent, requestCode: Int) { this.requestCode = requestCode; resultLauncher.launch(intent) }

    // The same hooks under the names a binding-based subclass uses; the ones above run them by default.
    open fun initWindow() {}
    open fun initView() {}
    open fun initClickListeners() {}
    open fun initViewAction() {}
    open fun createBinding(): VB? = null
    open fun hostActivity(): AppCompatActivity = this
    fun job(): Job = scope
    fun dispatcherContext(): CoroutineContext = coroutineContext
    fun tag(): String = simpleName
    fun fragmentActivity(): FragmentActivity = requireHostActivity()

    open fun setClickListeners(vararg views: View) { views.forEach { it.setOnClickListener(this) } }
    override fun onClick(v: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so window setup in initWindow happens before the activity
        // is created.
        onPreCreate()
        super.onCreate(null)
        getLayoutId()?.let { setContentView(it) }
        createBinding()?.let { mBinding = it; setContentView(it.root) }
    }

    override fun setContentView(layoutResID: Int) { super.setContentView(layoutResID); setupScreen() }
    override fun setContentView(view: View) { super.setContentView(view); setupScreen() }
    override fun onResume() { super.onResume(); resetScope() }
    /**
     * Only the current job is cancelled directly; earlier jobs are reached through the completion
     * handlers chained by resetScope.
     */
    override fun onDestroy() { super.onDestroy(); scope.cancel() }
    override fun onBackPressed() { super.onBackPressed(); overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out) }
    open fun provideActivity(): FragmentActivity = hostActivity()
    /**
     * Resolves through provideActivity and hostActivity, which by default return this activity.
     */
    fun requireHostActivity(): FragmentActivity = provideActivity()
}
