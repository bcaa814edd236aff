/*
 * Wraps the shared PlaceDatabase so that callers reach the DAO only through these methods. Each
 * write starts a new AsyncTask that runs one DAO call on a background thread and returns at once,
 * so the caller gets neither a result nor an error. Place reads hand back the DAO's LiveData
 * directly. getCurrentLocation instead blocks until its background read has finished.
 */
package com.minevel.nearme.repository;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.os.AsyncTask;

import com.minevel.nearme.db.PlaceDatabase;
import com.minevel.nearme.model.CurrentLocation;
import com.minevel.nearme.model.PlaceDetails;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class PlaceRepository {
    private PlaceDatabase placeDatabase;
    private String DB_NAME = "db_task";
    /**
     * Carries the result of getCurrentLocation from the background thread back to the caller and
     * keeps it between calls.
     */
    CurrentLocation currentLocation = null;

    public PlaceRepository(Context context) {
        // Every repository shares the one database instance from getDatabase.
        placeDatabase = PlaceDatabase.getDatabase(context);
    }

    public void insertPlace(PlaceDetails place) {
        // execute() returns before the insert runs, so a read made straight after it may not see
        // the new row yet.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                placeDatabase.daoAccess().insertPlace(place);
                return null;
            }
        }.execute();
    }

    public void updatePlace(PlaceDetails place) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                placeDatabase.daoAccess().updatePlace(place);
                return null;
            }
        }.execute();
    }

    public void deletePlace(int placeId) {
        // A delete matches by primary key alone, so a place holding just the id removes that row.
        PlaceDetails place = new PlaceDetails();
        place.setId(placeId);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                placeDatabase.daoAccess().deletePlace(place);
                return null;
            }
        }.execute();
    }

    /**
     * Takes a place that is already built, unlike the int overload, which makes one from the id.
     */
    public void deletePlace(PlaceDetails place) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                placeDatabase.daoAccess().deletePlace(place);
                return null;
            }
        }.execute();
    }

    /**
     * No query runs here; the LiveData runs it once it is observed and emits again when
     * PlaceDetails changes.
     */
    public LiveData<PlaceDetails> getPlace(int placeId) {
        return placeDatabase.daoAccess().getPlace(placeId);
    }

    public LiveData<List<PlaceDetails>> getPlaces() {
        return placeDatabase.daoAccess().fetchAllPlaces();
    }


    public void insertCurrentLocation(CurrentLocation cl) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                placeDatabase.daoAccess().insertCurrentLocation(cl);
                return null;
            }
        }.execute();
    }

    /**
     * Waits for the background read, so it returns the row for that id, or null when there is none.
     */
    public CurrentLocation getCurrentLocation(final int id) {
        try {
            // get() blocks the calling thread until the query ends, so on the main thread it holds
            // up the UI for that time.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    currentLocation = placeDatabase.daoAccess().getCurrentLocation(id);
                    return null;
                }
            }.execute().get();
        } catch (InterruptedException | ExecutionException e) {
            // On interruption or a failure inside the task, the trace is printed. The method then
            // returns whatever the field already held: the previous call's row, or null if no
            // earlier call set one.
            e.printStackTrace();
        }
        return currentLocation;
    }

    /**
     * Describes a step from version 1 to version 2 whose migrate body runs no statements.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

}
