package com.syvitix.nameart.api;

import android.content.Context;

import com.syvitix.nameart.util.BaseUrlKt;

import java.util.concurrent.TimeUnit;

import l.c0;

import p.u;

public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    /**
     * Each call builds a new instance with its own client and interceptor, and decodes the base
     * URL again.
     */
    public final ApiService createApiService(Context context) {
        return (ApiService) INSTANCE.buildRetrofit(context).b(ApiService.class);
    }


    private final u buildRetrofit(Context context) {
        l.l0.a loggingInterceptor = new l.l0.a();
        loggingInterceptor.e(l.l0.a.a_2.BODY);
        // Sets timeouts of 15 and 30 seconds.
        u retrofit = new u.b().c(BaseUrlKt.getBaseUrl(context)).b(p.z.a.a.f()).g(new c0.a().a(loggingInterceptor).d(15, TimeUnit.SECONDS).I(30, TimeUnit.SECONDS).b()).e();

        return retrofit;
    }
}
