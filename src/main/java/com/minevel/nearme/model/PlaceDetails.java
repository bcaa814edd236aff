/*
 * Room entity whose fields map one-to-one to the PlaceDetails columns bound and read in
 * DaoAccess_Impl; the same object is handed to those adapters and sent between screens. An id of
 * 0, the default, marks an object not yet stored: insertPlace turns 0 into a fresh row id, while
 * deletePlace and updatePlace look rows up by id.
 */
package com.minevel.nearme.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * A place from a nearby search, or a saved one. Serializable so that it travels in an Intent.
 */
@Entity
public class PlaceDetails implements Serializable {
    /**
     * Local row key, separate from place_id; autogeneration works because the insert passes 0 as
     * NULL.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String address;
    /**
     * Primitive, so a missing rating can only be 0.0 here, unlike the boxed rating in
     * Example.Result.
     */
    private double rating;
    private String picture_reference;
    /**
     * Kept as text, so it is stored and shown as given; nothing in this class computes it.
     */
    private String distance;
    private double latitude;
    private double longitude;
    private String icon;
    private String place_id;
    private String place_type;
    /**
     * Text stamp set on save as "yyyy-MM-dd HH:mm:ss.SSS"; fetchAllPlaces sorts on it as a string,
     * newest first.
     */
    private String created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getPicture_reference() {
        return picture_reference;
    }

    public void setPicture_reference(String picture_reference) {
        this.picture_reference = picture_reference;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getPlace_type() {
        return place_type;
    }

    public void setPlace_type(String place_type) {
        this.place_type = place_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
