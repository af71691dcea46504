package com.example.app.appcenter.util

import android.app.Activity
import android.content.Intent

object AppShareHelper {
    private var packageName: String? = null

    fun setPackageName(packageName: String) { this.packageName = packageName }

    /** The package the app center is open for (left out of its list); none before one is set. */
    fun defaultPackageName(): String = packageName ?: ""

    fun share(activity: Activity, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
