/*
 * One of two outcomes: a typed result, or a possibly null message.
 */
package com.example.app.appcenter.data

interface ResultCallback<T> {
    fun onSuccess(response: T)
    fun onError(message: String?)
}
