/*
 * Room DAO for the PlaceDetails and CurrentLocation tables, for which Room generates the
 * implementation.
 */
package com.minevel.nearme.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.minevel.nearme.model.CurrentLocation;
import com.minevel.nearme.model.PlaceDetails;

import java.util.List;

/**
 * Data Access Object for the places and current location tables.
 */
@Dao
public interface DaoAccess {

    /**
     * When the primary key already exists, REPLACE deletes the old row and inserts this one, and
     * the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertPlace(PlaceDetails placeDetails);

    /**
     * Lists places newest first by created_at, and the LiveData emits again whenever PlaceDetails
     * changes.
     */
    @Query("SELECT * FROM PlaceDetails ORDER BY created_at desc")
    public LiveData<List<PlaceDetails>> fetchAllPlaces();

    @Query("SELECT * FROM PlaceDetails WHERE id =:placeId")
    public LiveData<PlaceDetails> getPlace(int placeId);

    /**
     * Changes nothing when no row has this id, so the row must first be created through
     * insertCurrentLocation.
     */
    @Query("UPDATE CurrentLocation SET latitude = :latitude, longitude = :longitude  WHERE id =:id")
    public void updateCurrentLocation(int id,double latitude,double longitude );

    @Update
    void updatePlace(PlaceDetails placeDetails);

    @Delete
    void deletePlace(PlaceDetails placeDetails);


    /**
     * Uses the default ABORT strategy, so inserting an id already present throws.
     */
    @Insert
    public Long insertCurrentLocation(CurrentLocation currentLocation);

    /**
     * Runs synchronously and returns null when no row matches.
     */
    @Query("SELECT * FROM CurrentLocation WHERE id =:id limit 1")
    public CurrentLocation getCurrentLocation(int id);
}
