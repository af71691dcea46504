/*
 * Shows a tabbed list of apps fetched from a repository, with loading, no-internet and error
 * screens laid over it. initViewAction checks connectivity, then either fetches through
 * AppCenterRepository, whose callback routes to showSuccessState or showErrorState, or falls back
 * to the model saved by ModelCache. showSuccessState caches the model, builds an AppListWidget and
 * fills the ViewPager tabs. initView reads intent extras for the package name, icons and colours,
 * storing the colours in ThemeColorStore before tinting views. onClick handles back, share and the
 * two retry buttons, and onDestroy cancels the job() handed to the fetch.
 */
package com.example.app.appcenter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import app.ui.base.BaseActivity
import app.ui.base.utils.ResourceUtils
import com.example.app.appcenter.adapters.TabsPagerAdapter
import com.example.app.appcenter.binding.MoreAppsBinding
import com.example.app.appcenter.data.AppCenterRepository
import com.example.app.appcenter.data.ResultCallback
import com.example.app.appcenter.fragments.HomeFragment
import com.example.app.appcenter.fragments.SubCategoryFragment
import com.example.app.appcenter.model.MoreAppMainModel
import com.example.app.appcenter.util.AppShareHelper
import com.example.app.appcenter.util.ModelCache
import com.example.app.appcenter.util.Toaster
import com.example.app.appcenter.widgets.AppListWidget
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MoreAppsActivity : BaseActivity<MoreAppsBinding>() {
    /**
     * Set in showSuccessState on every load that has packages, replacing any earlier widget.
     */
    private var appsWidget: AppListWidget? = null

    /**
     * Runs on start and again from a retry click, so it first resets the screen to the progress
     * state before choosing the online or offline path.
     */
    override fun initViewAction() {
        super.initViewAction()
        mBinding.layoutNoInternet.layoutClNoInternet.isVisible = false
        mBinding.layoutWentWrong.layoutWentWrong.isVisible = false
        mBinding.layoutProgress.layoutProgressbar.isVisible = true

        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and later, a missing active network or missing capabilities counts as offline;
        // older versions use NetworkInfo, and any exception there also counts as offline.
        val hasInternet: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } else {
            try {
                val networkInfo = connectivityManager.activeNetworkInfo
                networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable
            } catch (e: Exception) {
                false
            }
        }

        if (hasInternet) {
            // The job() passed here is the same one cancelled in onDestroy.
            MainScope().launch(dispatcherContext()) {
                AppCenterRepository.fetchData(
                    fragmentActivity(),
                    job(),
                    object : ResultCallback<MoreAppMainModel> {
                        override fun onSuccess(response: MoreAppMainModel) {
                            Log.e(tag(), "onSuccess: response::$response")
                            showSuccessState(response)
                        }

                        override fun onError(message: String?) {
                            Log.e(tag(), "onError: ${message!!}")
                            showErrorState()
                        }
                    })
            }
        } else {
            // Offline with a previously saved model, that model is shown, which also saves it
            // again; the no-internet layout appears only when nothing was cached.
            if (ModelCache.load(this) != null) {
                showSuccessState(ModelCache.load(this)!!)
            } else {
                showNoInternetState()
            }
        }
    }

    /**
     * Each state method shows exactly one of the three overlay layouts and hides the other two, on
     * the coroutine scope used for UI changes.
     */
    private fun showErrorState() {
        MainScope().launch(dispatcherContext()) {
            mBinding.layoutNoInternet.layoutClNoInternet.isVisible = false
            mBinding.layoutWentWrong.layoutWentWrong.isVisible = true
            mBinding.layoutProgress.layoutProgressbar.isVisible = false
        }

    }

    private fun showNoInternetState() {
        Log.i(tag(), ResourceUtils.getString(this, MessageKeys.NO_INTERNET))
        MainScope().launch(dispatcherContext()) {
            mBinding.layoutNoInternet.layoutClNoInternet.isVisible = true
            mBinding.layoutWentWrong.layoutWentWrong.isVisible = false
            mBinding.layoutProgress.layoutProgressbar.isVisible = false
        }
    }

    /**
     * The model is saved before the UI switch, so a later offline launch can show this data
     * through the cached path in initViewAction.
     */
    private fun showSuccessState(mainModel: MoreAppMainModel) {

        ModelCache.save(this, mainModel)
        MainScope().launch(dispatcherContext()) {
            Log.e(tag(), ResourceUtils.getString(this@MoreAppsActivity, MessageKeys.FETCH_SUCCESS))
            mBinding.layoutNoInternet.layoutClNoInternet.isVisible = false
            mBinding.layoutWentWrong.layoutWentWrong.isVisible = false
            mBinding.layoutProgress.layoutProgressbar.isVisible = false
            mBinding.tvNoPackage.isVisible = false

            // When the model's message equals the NO_PACKAGE string, only tvNoPackage is shown and
            // no widget or tabs are built.
            if (mainModel.message == ResourceUtils.getString(this@MoreAppsActivity, MessageKeys.NO_PACKAGE)) {
                mBinding.tvNoPackage.isVisible = true
            } else {

                // The two lambdas hand the widget the share action and a way to close this
                // activity.
                appsWidget = AppListWidget(
                    fragmentActivity(),
                    mainModel.data,
                    { shareApp() },
                    { finish() })

                setupViewPager(mainModel)
                // Called after the adapter is set, so the tabs take their count and titles from
                // that adapter.
                mBinding.maTabs.setupWithViewPager(mBinding.viewPager)
            }
        }

    }

    /**
     * Uses the same theme_color extra and fallback as initView; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
     * is needed for statusBarColor to take effect. Runs from initWindow.
     */
    private fun applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            var backgroundColor: Int
            try {
                backgroundColor = Color.parseColor(intent.getStringExtra("theme_color"))
            } catch (e: Exception) {
                Log.e(tag(), "changeStatusBarColor: ThemeColor: $e")
                backgroundColor =
                    ContextCompat.getColor(fragmentActivity(), LayoutIds.THEME_COLOR)
            }
            window.statusBarColor = backgroundColor
        }
    }

    /**
     * Pages are ordered HOME first when enabled, then one per category, titled with the category
     * name.
     */
    private fun setupViewPager(mainModel: MoreAppMainModel) {
        val adapter = TabsPagerAdapter(supportFragmentManager)

        Log.i(tag(), "setupViewPager: isHomeEnable::" + mainModel.isHomeEnable())
        if (mainModel.isHomeEnable()) {
            adapter.addFragment(HomeFragment.newInstance(mainModel.home), "HOME")
        }

        if (mainModel.appCenter.isNotEmpty()) {
            for (category in mainModel.appCenter) {
                adapter.addFragment(SubCategoryFragment.newInstance(category.subCategory), category.name)
            }
        }

        mBinding.viewPager.adapter = adapter
        // The limit covers every category plus the home page, e.g. three categories give a limit
        // of 4, enough to keep all pages of a four-page pager alive.
        mBinding.viewPager.offscreenPageLimit = mainModel.appCenter.size + 1

        // One page shows no tabs; two pages give fixed tabs; three or more give scrollable tabs.
        mBinding.maTabs.isVisible = false
        if (adapter.getCount() > 1) {
            mBinding.maTabs.isVisible = true
        }

        if (adapter.getCount() > 2) {
            mBinding.maTabs.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            mBinding.maTabs.tabMode = TabLayout.MODE_FIXED
        }
    }

    /**
     * Nothing happens without a share_msg extra.
     */
    private fun shareApp() {
        val shareMsg = intent.getStringExtra("share_msg")
        if (shareMsg != null) {
            // Disabling the icon stops repeated taps from starting several shares; onResume turns
            // it back on.
            mBinding.maIvShare.isEnabled = false
            AppShareHelper.share(this, shareMsg)

        }
    }

    override fun initView() {
        super.initView()

        val packageName: String? = intent.getStringExtra("app_package_name")
        // Without an app_package_name extra, AppShareHelper.defaultPackageName() is used.
        AppShareHelper.setPackageName(packageName ?: AppShareHelper.defaultPackageName())
        Log.e(tag(), "initView: PKG_NAME::" + AppShareHelper.defaultPackageName())
        // Zero means the extra is absent, so the icon from the layout stays.
        val shareIconRes = intent.getIntExtra("share_icon", 0)

        if (shareIconRes != 0) {
            mBinding.maIvShare.setImageDrawable(
                ResourceUtils.getDrawable(
                    fragmentActivity(),
                    shareIconRes
                )
            )
        }

        val backIconRes = intent.getIntExtra("back_icon", 0)
        if (backIconRes != 0) {
            mBinding.maIvBack.setImageDrawable(
                ResourceUtils.getDrawable(
                    fragmentActivity(),
                    backIconRes
                )
            )
        }

        // A missing or malformed colour string makes parseColor throw, and LayoutIds.THEME_COLOR
        // is used instead.
        val themeColor: Int = try {
            Color.parseColor(intent.getStringExtra("theme_color"))
        } catch (e: Exception) {
            Log.e(tag(), "initView: ThemeColor: $e")
            ContextCompat.getColor(fragmentActivity(), LayoutIds.THEME_COLOR)
        }
        // Stored so the tinting below and other code reading ThemeColorStore use the same value.
        ThemeColorStore.setThemeColor(themeColor)

        // A missing or malformed text_color falls back to white.
        val textColor: Int = try {
            Color.parseColor(intent.getStringExtra("text_color"))
        } catch (e: Exception) {
            Log.e(tag(), "initView: TextColor: $e")
            ContextCompat.getColor(fragmentActivity(), android.R.color.white)
        }
        ThemeColorStore.setTextColor(textColor)

        // The colour is read back from the store; when it is null, the root, tabs, progress bar
        // and retry buttons keep their layout styling.
        val tint = ThemeColorStore.getThemeColor()
        if (tint != null) {
            mBinding.maRoot.setBackgroundColor(tint)
            mBinding.maTabs.setBackgroundColor(tint)
            mBinding.layoutProgress.layoutProgressbar.indeterminateDrawable
                .setColorFilter(PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN))
            // Each retry button gets its own drawable from a separate getDrawable call, wrapped
            // with DrawableCompat and tinted with the theme colour.
            var drawable = ResourceUtils.getDrawable(fragmentActivity(), DrawableIds.RETRY_BUTTON_BACKGROUND)
            drawable?.let {
                val themeColor = ThemeColorStore.getThemeColor()
                if (themeColor != null) {
                    val wrapped = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrapped, themeColor)
                    drawable = wrapped
                }
            }
            mBinding.layoutNoInternet.tvNoInternetRetry.background = drawable
            var drawable2 = ResourceUtils.getDrawable(fragmentActivity(), DrawableIds.RETRY_BUTTON_BACKGROUND)
            drawable2?.let {
                val themeColor = ThemeColorStore.getThemeColor()
                if (themeColor != null) {
                    val wrapped = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrapped, themeColor)
                    drawable2 = wrapped
                }
            }
            mBinding.layoutWentWrong.tvWentWrongRetry.background = drawable2
        }
    }

    override fun initClickListeners() {
        super.initClickListeners()
        // Registers the four clickable views so their taps reach onClick.
        setClickListeners(
            mBinding.maIvBack,
            mBinding.maIvShare,
            mBinding.layoutNoInternet.tvNoInternetRetry,
            mBinding.layoutWentWrong.tvWentWrongRetry
        )
    }

    override fun initWindow() {
        super.initWindow()
        applyStatusBarColor()
    }

    override fun onClick(v: View) {
        // The back button skips the base handling and only finishes.
        if (v !== mBinding.maIvBack) {
            super.onClick(v)
        }

        if (v === mBinding.maIvBack) {
            finish()
        } else if (v === mBinding.maIvShare) {
            shareApp()
        } else if (v === mBinding.layoutNoInternet.tvNoInternetRetry || v === mBinding.layoutWentWrong.tvWentWrongRetry) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Same connectivity test as in initViewAction.
            val hasInternet: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
            } else {
                try {
                    val networkInfo = connectivityManager.activeNetworkInfo
                    networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable
                } catch (e: Exception) {
                    false
                }
            }

            if (hasInternet) {
                // Re-running initViewAction shows the progress layout again and starts a new
                // fetch.
                initViewAction()
            } else {
                // Offline, a toast is shown and the current overlay stays.
                Toaster.show(
                    fragmentActivity(),
                     ResourceUtils.getString(this, MessageKeys.NO_CONNECTION)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the job handed to AppCenterRepository.fetchData, after the base teardown.
        job().cancel()
    }

    /**
     * Finishes directly without calling the superclass method.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun createBinding(): MoreAppsBinding {
        return MoreAppsBinding.inflate(layoutInflater)
    }

    override fun hostActivity(): AppCompatActivity {
        return this
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the share icon disabled in shareApp once the user returns from the share
        // screen.
        mBinding.maIvShare.isEnabled = true
    }


}
