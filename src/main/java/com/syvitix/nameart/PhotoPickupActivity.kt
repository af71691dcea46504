/*
 * Hosts a DeviceImageFragment in simpleFrameLayout under a toolbar titled from R.string.Photo.
 * onCreate finishes the activity unless ShareDialogs reports storage permission. Otherwise it sets
 * up the toolbar, binds views, publishes itself through the companion instance and commits the
 * fragment. It then runs PurchaseChecker and, when isPurchased is true and the network is
 * validated, fills bannerLayout with a medium native ad. Otherwise the banner and moreAppImage are
 * hidden.
 */
package com.syvitix.nameart

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.example.app.ads.helper.purchase.PurchaseChecker
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvitix.nameart.fragment.DeviceImageFragment
import com.syvitix.nameart.share.ShareDialogs

import app.ads.core.AdSize
import app.ads.core.NativeAdLoader

class PhotoPickupActivity : AppCompatActivity() {
    private lateinit var bannerLayout: FrameLayout
    /**
     * Nullable and assigned in bindViews.
     */
    private var adPlaceholder: FrameLayout? = null
    private lateinit var moreAppImage: ImageView
    private lateinit var titleView: TextView
    private var firstRun = true
    private lateinit var fragmentContainer: FrameLayout

    private fun bindViews() {
        adPlaceholder = findViewById(R.id.fl_adplaceholder)
        moreAppImage = findViewById(R.id.iv_more_app)
        fragmentContainer = findViewById(R.id.simpleFrameLayout)
        // onCreate also sets instance just before this call; both store the same object.
        instance = this@PhotoPickupActivity
    }

    /**
     * Both calls replace the fragment in the same container, so once both transactions commit, the
     * second DeviceImageFragment is the one shown.
     */
    private fun showFragments(){
        showFragment(DeviceImageFragment.newInstance())
        showFragment(DeviceImageFragment.newInstance())
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(Color.WHITE)
        titleView = toolbar.findViewById(R.id.tv_title)
        titleView.text = resources.getString(R.string.Photo)
        setSupportActionBar(toolbar)
    }

    /**
     * replace removes whatever fragment the container holds. The !! throws on null. commit runs
     * later on the main thread and throws if called after the state has been saved.
     */
    private fun showFragment(fragment: Fragment?) {
        val fm: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        ft.replace(R.id.simpleFrameLayout, fragment!!)
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        ft.commit()
    }

    companion object {
        /**
         * Holds the most recently created activity until it is destroyed.
         */
        @JvmField
        var instance: PhotoPickupActivity?=null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Sets the exit animation, and finish closes the activity.
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
        finish()
    }

    /**
     * Takes a View, a signature that fits an android:onClick handler, and routes to onBackPressed.
     */
    fun onCloseFace(view: View?) {
        onBackPressed()
    }

    /**
     * Silences lint's missing-permission check for the connectivity calls in this method.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_photo_pickup)
        bannerLayout = findViewById(R.id.fl_banner)
        FirebaseAnalytics.getInstance(this)

        // The toolbar, views and fragment are set up only when restartIfNoStoragePermission returns true.
        val granted: Boolean = ShareDialogs.restartIfNoStoragePermission(this)
        // When this is false, finish and return skip the ad setup, and the lateinit views stay
        // unset.
        if (granted) {
            setupToolbar()
            instance = this
            bindViews()
            showFragments()
        } else {
            finish()
            return
        }
        PurchaseChecker(this).check()
        // The ad is requested only when isPurchased is true and the network is validated.
        if (ShareDialogs.isPurchased(this)) {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            // A validated active network from API 23; NetworkInfo below that; an exception counts
            // as offline.
            val isOnline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities: NetworkCapabilities? = cm.getNetworkCapabilities(cm.activeNetwork)
                networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
            } else {
                try {
                    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                    if (activeNetwork != null && activeNetwork.isConnected && activeNetwork.isAvailable) {
                        true
                    }else{
                        false
                    }
                } catch (e: Exception) {
                    false
                }
            }
            if (isOnline){
                val adLoader = NativeAdLoader(this)
                adLoader.loadAd(
                    AdSize.Medium,
                    bannerLayout,
                    nativeAdView = null,
                    isTest = false,
                    isAutoRefresh = false
                )
            }else{
                // When offline, the more-apps image is hidden along with the banner frame.
                moreAppImage.visibility = View.GONE
                bannerLayout.visibility = View.GONE
            }

        } else {
            moreAppImage.visibility = View.GONE
            bannerLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops an older activity from clearing a newer one's reference when it
        // is destroyed.
        if (instance === this) instance = null
    }
}
