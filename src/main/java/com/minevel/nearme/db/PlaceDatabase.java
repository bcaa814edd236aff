/*
 * Hands out one shared Room database over the PlaceDetails and CurrentLocation tables, built on
 * the first getDatabase call. The volatile field and the second null check inside the lock stop
 * two threads from each building one.
 */
package com.minevel.nearme.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.minevel.nearme.dao.DaoAccess;
import com.minevel.nearme.model.CurrentLocation;
import com.minevel.nearme.model.PlaceDetails;

@Database(entities = {PlaceDetails.class, CurrentLocation.class}, version = 2, exportSchema = false)
public abstract class PlaceDatabase extends RoomDatabase {
    private static String DB_NAME = "db_task";
    private static volatile PlaceDatabase INSTANCE;

    public abstract DaoAccess daoAccess();

    public static PlaceDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (PlaceDatabase.class) {
                if (INSTANCE == null) {
                    // With destructive fallback, a version change that has no registered migration
                    // drops the tables, and the rows in them are lost.
                    INSTANCE = Room.databaseBuilder(context, PlaceDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
