/*
 * Holds one lazily built Retrofit instance for the API base URL, which comes from the
 * "api.base_url" system property or a built-in default. Both getters fill and return the same
 * static field.
 */
package com.lorvoza.newbasobaas.rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = System.getProperty("api.base_url", "https://property-portal.example/");
    private static Retrofit retrofit = null;
    private static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(20, TimeUnit.MINUTES)
            .readTimeout(20, TimeUnit.MINUTES)
            .writeTimeout(30, TimeUnit.MINUTES)
            .build();



    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Because retrofit is shared with getClient, whichever getter runs first decides whether the
     * long-timeout OkHttpClient is attached. After that, both getters return that same instance.
     */
    public static Retrofit getBlogClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }


}
