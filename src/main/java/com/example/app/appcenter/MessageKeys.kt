package com.example.app.appcenter

import com.syvitix.nameart.R

object MessageKeys {
    val NO_INTERNET = R.string.appcenter_no_internet
    val FETCH_SUCCESS = R.string.appcenter_fetch_success
    /** The server answers with this message when it has no app to list. */
    val NO_PACKAGE = R.string.appcenter_no_package
    val NO_CONNECTION = R.string.appcenter_no_connection
}
