package com.example.app.appcenter.data

interface ResultCallback<T> {
    fun onSuccess(fResponse: T)
    fun onError(message: String?)
}
