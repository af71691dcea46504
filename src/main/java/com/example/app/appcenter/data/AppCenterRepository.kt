package com.example.app.appcenter.data

import android.app.Activity
import android.net.Uri
import app.ui.base.utils.ResourceUtils
import com.example.app.appcenter.model.MoreAppMainModel
import com.example.app.appcenter.util.AppShareHelper
import com.google.gson.Gson
import com.syvitix.nameart.R
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AppCenterRepository {
    /** The server's address: the appcenter_url setting unless one is set here (a server on another port). */
    var serverUrl: String? = null

    /**
     * Asks the app-center server for the apps to list around AppShareHelper's package, off the main
     * thread. Nothing is reported once the job is cancelled.
     */
    fun fetchData(activity: Activity, job: Job, callback: ResultCallback<MoreAppMainModel>) {
        val url = (serverUrl ?: ResourceUtils.getString(activity, R.string.appcenter_url)) +
                "?package=" + Uri.encode(AppShareHelper.defaultPackageName())
        CoroutineScope(job + Dispatchers.IO).launch {
            val result = runCatching { Gson().fromJson(URL(url).readText(), MoreAppMainModel::class.java)!! }
            if (isActive) result.fold({ callback.onSuccess(it) }, { callback.onError(it.toString()) })
        }
    }
}
