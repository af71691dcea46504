/*
 * Fetches patterns or stickers through the ApiClient service on the IO dispatcher and reports the
 * result to an ApiCallback: onSuccess runs on the caller's coroutine context, while any exception
 * is printed and passed to onFailure on the main thread.
 */
package com.syvitix.nameart.api

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ApiCallEnqueue {
    suspend fun getPattern(context: Context, apiCallback: ApiCallback) {
        try {
            val response = withContext(Dispatchers.IO) {
                ApiClient.INSTANCE.createApiService(context).getPatterns()
            }
            // An exception thrown by onSuccess is caught below and also reaches onFailure.
            apiCallback.onSuccess(response)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                e.printStackTrace()
                apiCallback.onFailure(e)
            }
        }
    }

    suspend fun getSticker(context: Context, apiCallback: ApiCallback) {
        try {
            val response = withContext(Dispatchers.IO) {
                ApiClient.INSTANCE.createApiService(context).getStickers()
            }
            apiCallback.onSuccess(response)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                e.printStackTrace()
                apiCallback.onFailure(e)
            }
        }
    }
}
