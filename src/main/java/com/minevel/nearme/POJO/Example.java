/*
 * Gson fills these classes from the nearby-search JSON reply by field name, so each nested static
 * class mirrors one level of the JSON: results[], then each result's geometry.location with lat
 * and lng, and its photos[]. There are only getters, so every value comes from deserialization.
 */
package com.minevel.nearme.POJO;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A Places nearby-search reply, as Gson reads it. Absent members stay null.
 */
public class Example {
    private String status;
    /**
     * Maps the snake_case JSON key; ApiInterface's pagetoken parameter is where such a token goes
     * to ask for the following page.
     */
    @SerializedName("next_page_token")
    private String nextPageToken;
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        private String name;
        private String vicinity;
        private String icon;
        @SerializedName("place_id")
        private String placeId;
        /**
         * Boxed, so a place without a rating stays null rather than reading as 0.0.
         */
        private Double rating;
        private Geometry geometry;
        private List<Photo> photos;

        public String getName() {
            return name;
        }

        public String getVicinity() {
            return vicinity;
        }

        public String getIcon() {
            return icon;
        }

        public String getPlaceId() {
            return placeId;
        }

        public Double getRating() {
            return rating;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        public List<Photo> getPhotos() {
            return photos;
        }
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        /**
         * Boxed like rating, so a missing coordinate is null, and unboxing it into a double would
         * throw a NullPointerException.
         */
        private Double lat;
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }

    public static class Photo {
        @SerializedName("photo_reference")
        private String photoReference;

        public String getPhotoReference() {
            return photoReference;
        }
    }
}
