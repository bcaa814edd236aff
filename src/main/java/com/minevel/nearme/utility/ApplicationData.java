/*
 * Keeps process-wide static state that screens read and write directly, plus two helpers: a
 * haversine distance in kilometres and a no-internet alert. PLACE_DETAILS_LIST is final and
 * shared, so code clears or appends to the one list rather than replacing it.
 */
package com.minevel.nearme.utility;

import android.content.Context;
import android.location.Location;
import android.support.v7.app.AlertDialog;

import com.minevel.nearme.R;
import com.minevel.nearme.model.PlaceDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens: the device's location and the places of the open nearby list.
 */
public class ApplicationData {
    /**
     * Null until some code assigns a fix, since the field has no initializer.
     */
    public static Location currentLocationObj;
    public static final List<PlaceDetails> PLACE_DETAILS_LIST = new ArrayList<>();

    /**
     * Great-circle (haversine) distance between two points, in km.
     */
    public static double DISTANCE_OF_TWO_LOCATION_IN_KM(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Earth's mean radius of 6371 km times the central angle; points one degree of latitude
        // apart give about 111.2 km.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static void showAlertForInternet(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
