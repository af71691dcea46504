/*
 * Builds the Retrofit service for the sticker and pattern endpoints, with the base URL read from
 * string resources by BaseUrlKt. Each createApiService call builds a new OkHttpClient and Retrofit
 * instance and caches nothing, so callers should keep the service they get back.
 */
package com.syvitix.nameart.api;

import android.content.Context;

import com.syvitix.nameart.util.BaseUrlKt;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public final ApiService createApiService(Context context) {
        return INSTANCE.buildRetrofit(context).create(ApiService.class);
    }


    private final Retrofit buildRetrofit(Context context) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies along with their headers.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Retrofit needs the base URL to end in "/" so the relative paths in ApiService resolve
        // under it. Connects time out after 15 s and reads after 30 s.
        return new Retrofit.Builder().baseUrl(BaseUrlKt.getBaseUrl(context)).addConverterFactory(GsonConverterFactory.create()).client(new OkHttpClient.Builder().addInterceptor(loggingInterceptor).connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()).build();
    }
}
