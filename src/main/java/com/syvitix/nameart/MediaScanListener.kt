package com.syvitix.nameart

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Both callbacks are empty, so scan results are ignored.
 */
class MediaScanListener internal constructor() : MediaScannerConnection.MediaScannerConnectionClient  {

    override fun onMediaScannerConnected() {}

    // The uri is null when the scan fails
    override fun onScanCompleted(path: String, uri: Uri?) {}

}
