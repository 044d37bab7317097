package com.lorvoza.newbasobaas.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the places search (ApiInterface.getPlaces). The system property "places.base_url"
 * replaces the default base URL.
 */
public class GoogleApiClient {

    public static final String BASE_URL = System.getProperty("places.base_url", "https://maps.googleapis.com/");
    private static Retrofit retrofit = null;

    /**
     * Built on the first call and reused after that.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
