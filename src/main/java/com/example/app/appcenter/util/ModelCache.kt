package com.example.app.appcenter.util

import android.content.Context
import com.example.app.appcenter.model.MoreAppMainModel
import com.google.gson.Gson

/** The last answer of the app-center server, shown when there is no connection. */
object ModelCache {
    private const val KEY = "model"

    fun save(context: Context, model: MoreAppMainModel) = prefs(context).edit().putString(KEY, Gson().toJson(model)).apply()

    fun load(context: Context): MoreAppMainModel? =
        prefs(context).getString(KEY, null)?.let { Gson().fromJson(it, MoreAppMainModel::class.java) }

    private fun prefs(context: Context) = context.getSharedPreferences("app_center", Context.MODE_PRIVATE)
}
