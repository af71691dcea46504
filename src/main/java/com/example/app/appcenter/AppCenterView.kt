package com.example.app.appcenter

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import com.syvitix.nameart.R

/**
 * Collects what the app center screen shows and opens MoreAppsActivity with it. Colours travel as
 * "#AARRGGBB" strings; one not given is left out, so the screen uses its own fallback.
 */
class AppCenterView(private val activity: Activity) {
    private var packageName: String = activity.packageName
    private var shareText: String? = null
    private var backgroundColor: Int? = null
    private var themeColor: Int? = null

    fun setPackageName(packageName: String) { this.packageName = packageName }
    fun setShareText(shareText: String) { this.shareText = shareText }

    /** A colour resource: the colour drawn on the theme-coloured screen (its text). */
    fun setBackgroundColor(colorRes: Int) { backgroundColor = colorRes }

    /** A colour value: the screen, its tabs, progress bar and retry buttons. */
    fun setThemeColor(color: Int) { themeColor = color }

    fun launch() {
        activity.startActivity(Intent(activity, MoreAppsActivity::class.java)
            .putExtra("app_package_name", packageName)
            .putExtra("share_msg", shareText)
            .putExtra("theme_color", themeColor?.let { hex(it) })
            .putExtra("text_color", backgroundColor?.let { hex(ContextCompat.getColor(activity, it)) })
            .putExtra("share_icon", R.drawable.appcenter_share)
            .putExtra("back_icon", R.drawable.appcenter_back))
    }

    private fun hex(color: Int) = String.format("#%08X", color)
}
