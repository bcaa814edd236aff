/*
 * Builds Gson-converting Retrofit clients for the Places web service.
 */
package com.minevel.nearme.rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The Places web service's base URL: a setting, which a start or a test may point elsewhere.
     */
    public static String BASE_URL = "https://maps.googleapis.com/maps/api/";

    /**
     * Each call builds a new Retrofit from BASE_URL as it is at that moment; Retrofit needs the
     * base URL to end with a slash.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
