/*
 * Builds API service proxies from one shared Retrofit instance that uses five-minute timeouts and
 * the same base URL as ApiClient. When the Session for the given context holds a non-empty access
 * token, createService installs an ApiAuthenticator for that context and rebuilds the shared
 * client and Retrofit, so services created afterwards use it.
 */
package com.lorvoza.newbasobaas.rest;

import android.content.Context;
import android.text.TextUtils;

import com.lorvoza.newbasobaas.helper.Session;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static final String API_BASE_URL = ApiClient.BASE_URL;
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES);

    private static Retrofit.Builder builder = new Retrofit.Builder().baseUrl(API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.build();

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    /**
     * The context is passed to both Session and ApiAuthenticator. A call made with no stored token
     * keeps whichever Retrofit instance was built last.
     */
    public static <S> S createService(Class<S> serviceClass, final Context context) {
        Session session = new Session(context);
        if (!TextUtils.isEmpty(session.getAccessToken())) {
            ApiAuthenticator apiAuthenticator = new ApiAuthenticator(context);
            if (!httpClient.interceptors().contains(apiAuthenticator)) {
                httpClient.authenticator(apiAuthenticator);
                builder.client(httpClient.build());
                retrofit = builder.build();
            }
        }

        return retrofit.create(serviceClass);
    }
}
