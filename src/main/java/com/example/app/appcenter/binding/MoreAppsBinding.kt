/*
 * Finds every view of the more-apps layout once, when the binding is built, and exposes each as a
 * typed field. The three nested classes group the no-internet, error and progress views. They
 * search the same root as the outer fields, so each id is looked up across the whole layout.
 */
package com.example.app.appcenter.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syvitix.nameart.R

/** The views of layout appcenter_more_apps, written by hand as view binding would generate them. */
class MoreAppsBinding private constructor(private val rootView: View) : ViewBinding {
    val maRoot: View = rootView
    val maIvBack: ImageView = rootView.findViewById(R.id.ma_iv_back)
    val maIvShare: ImageView = rootView.findViewById(R.id.ma_iv_share)
    val maTabs: TabLayout = rootView.findViewById(R.id.ma_tabs)
    val viewPager: ViewPager = rootView.findViewById(R.id.view_pager)
    val tvNoPackage: TextView = rootView.findViewById(R.id.tv_no_package)
    /**
     * Built in field order right after the outer lookups, from the full root rather than from a
     * sub-layout.
     */
    val layoutNoInternet = NoInternetBinding(rootView)
    val layoutWentWrong = WentWrongBinding(rootView)
    val layoutProgress = ProgressBinding(rootView)

    override fun getRoot() = rootView

    class NoInternetBinding(root: View) {
        val layoutClNoInternet: View = root.findViewById(R.id.layout_cl_no_internet)
        val tvNoInternetRetry: TextView = root.findViewById(R.id.tv_no_internet_retry)
    }

    class WentWrongBinding(root: View) {
        val layoutWentWrong: View = root.findViewById(R.id.layout_went_wrong)
        val tvWentWrongRetry: TextView = root.findViewById(R.id.tv_went_wrong_retry)
    }

    class ProgressBinding(root: View) {
        val layoutProgressbar: ProgressBar = root.findViewById(R.id.layout_progressbar)
    }

    companion object {
        /**
         * Inflates with no parent, so the root gets no layout params from a container until the
         * caller attaches it. An id absent from the layout makes the matching non-null field fail
         * at construction.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = MoreAppsBinding(inflater.inflate(R.layout.appcenter_more_apps, null, false))
    }
}
