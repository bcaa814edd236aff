/*
 * Declares the nearby-search call for Retrofit; each call returns a Call<Example> that the caller
 * executes or enqueues, with the path resolved against ApiClient.BASE_URL.
 */
package com.minevel.nearme.rest;

import com.minevel.nearme.POJO.Example;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Places nearby search; a null pagetoken is left out of the query.
     */
    @GET("place/nearbysearch/json")
    Call<Example> getNearbyPlaces(@Query("type") String type, @Query("location") String location,
                                  @Query("radius") int radius, @Query("key") String key,
                                  @Query("pagetoken") String pagetoken);
}
