/*
 * Base for the Retrofit services: each instance lazily builds one OkHttp client and one Retrofit
 * on top of it, converting JSON with Gson and returning RxJava Observables.
 */
package com.tortator.sec.net.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApiClient {

    protected Retrofit retrofit;
    protected OkHttpClient okHttpClient;

    /**
     * It calls getOkHttpClient, so a subclass override decides which client Retrofit is given.
     */
    protected Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.shanbay.com")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
        }
        return retrofit;
    }

    protected OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = createClientBuilder().build();
        }
        return okHttpClient;
    }

    private OkHttpClient.Builder createClientBuilder() {
        // Only the connect timeout is set; the other timeouts keep OkHttp's defaults.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS);
    }
}
