/*
 * Room entity holding one device position per row; insertCurrentLocation with id 0 adds a row, and
 * updateCurrentLocation changes coordinates by id.
 */
package com.minevel.nearme.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A stored device location; latitude and longitude may be null.
 */
@Entity
public class CurrentLocation {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Boxed, so an unknown coordinate is stored as NULL rather than 0.0.
     */
    private Double latitude;
    private Double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
