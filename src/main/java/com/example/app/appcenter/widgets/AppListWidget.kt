package com.example.app.appcenter.widgets

import androidx.fragment.app.FragmentActivity
import com.example.app.appcenter.model.AppModel

/** The app center's whole list of apps with the screen's share and back actions. */
class AppListWidget(
    val activity: FragmentActivity,
    val apps: List<AppModel>,
    val onShare: () -> Unit,
    val onBack: () -> Unit
)
