/*
 * Backs PlaceDatabase with a concrete database that Room opens through a RoomOpenHelper. Its
 * delegate creates the tables on a new file and checks the real table shapes against the expected
 * ones after a migration. It also forwards create and open events to registered callbacks. Both
 * tables are registered with the invalidation tracker so observers learn of writes. clearAllTables
 * empties both tables in one transaction and then compacts the file. daoAccess creates the single
 * DaoAccess_Impl on first use and shares it after that.
 */
package com.minevel.nearme.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.minevel.nearme.dao.DaoAccess;
import com.minevel.nearme.dao.DaoAccess_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class PlaceDatabase_Impl extends PlaceDatabase {
  /**
   * Set at most once, by daoAccess(). Being volatile lets the unlocked first check there see a
   * fully built instance.
   */
  private volatile DaoAccess _daoAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) carries schema version 2, the same as the version on PlaceDatabase. The first
    // hash string after the delegate is the same value that createAllTables writes into
    // room_master_table, and it is compared on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Types and NOT NULL flags here must match the TableInfo built in validateMigration, or
        // that check fails. rating, latitude and longitude are NOT NULL, and the other place
        // columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlaceDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `rating` REAL NOT NULL, `picture_reference` TEXT, `distance` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `icon` TEXT, `place_id` TEXT, `place_type` TEXT, `created_at` TEXT)");
        // Unlike PlaceDetails, both coordinates here may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CurrentLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL, `longitude` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id together with INSERT OR REPLACE keeps a single hash row, however often the
        // tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1ba35ec04c79e77457d4a7e769d5eaa7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; createAllTables later overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `PlaceDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `CurrentLocation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null, so it is checked before onCreate is passed to each registered
        // callback in order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set up before user callbacks
        // run, so queries made inside onOpen find them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives its name, type, not-null flag and primary-key position, which is 1 for
        // id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsPlaceDetails = new HashMap<String, TableInfo.Column>(12);
        _columnsPlaceDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlaceDetails.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPlaceDetails.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsPlaceDetails.put("rating", new TableInfo.Column("rating", "REAL", true, 0));
        _columnsPlaceDetails.put("picture_reference", new TableInfo.Column("picture_reference", "TEXT", false, 0));
        _columnsPlaceDetails.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsPlaceDetails.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsPlaceDetails.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsPlaceDetails.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsPlaceDetails.put("place_id", new TableInfo.Column("place_id", "TEXT", false, 0));
        _columnsPlaceDetails.put("place_type", new TableInfo.Column("place_type", "TEXT", false, 0));
        _columnsPlaceDetails.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaceDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaceDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaceDetails = new TableInfo("PlaceDetails", _columnsPlaceDetails, _foreignKeysPlaceDetails, _indicesPlaceDetails);
        // TableInfo.read gets the actual shape from the file. equals compares columns, foreign
        // keys and indices, and any difference stops the open with both shapes in the message.
        final TableInfo _existingPlaceDetails = TableInfo.read(_db, "PlaceDetails");
        if (! _infoPlaceDetails.equals(_existingPlaceDetails)) {
          throw new IllegalStateException("Migration didn't properly handle PlaceDetails(com.minevel.nearme.model.PlaceDetails).\n"
                  + " Expected:\n" + _infoPlaceDetails + "\n"
                  + " Found:\n" + _existingPlaceDetails);
        }
        // CurrentLocation is checked only after PlaceDetails passes, and its latitude and
        // longitude are expected to allow null.
        final HashMap<String, TableInfo.Column> _columnsCurrentLocation = new HashMap<String, TableInfo.Column>(3);
        _columnsCurrentLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCurrentLocation.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsCurrentLocation.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrentLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrentLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentLocation = new TableInfo("CurrentLocation", _columnsCurrentLocation, _foreignKeysCurrentLocation, _indicesCurrentLocation);
        final TableInfo _existingCurrentLocation = TableInfo.read(_db, "CurrentLocation");
        if (! _infoCurrentLocation.equals(_existingCurrentLocation)) {
          throw new IllegalStateException("Migration didn't properly handle CurrentLocation(com.minevel.nearme.model.CurrentLocation).\n"
                  + " Expected:\n" + _infoCurrentLocation + "\n"
                  + " Found:\n" + _existingCurrentLocation);
        }
      }
    }, "1ba35ec04c79e77457d4a7e769d5eaa7", "d8e55a9bc89a28a748b0f8403a3d47ad");
    // The helper uses the configured file name and the callback above, and is built by the factory
    // that the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Listing both tables lets LiveData queries on either table be refreshed after a write to it.
    return new InvalidationTracker(this, "PlaceDetails","CurrentLocation");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because clearing and VACUUM do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PlaceDetails`");
      _db.execSQL("DELETE FROM `CurrentLocation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies pages back into the main file. VACUUM, which cannot run
      // inside a transaction, then shrinks it only when no outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoAccess daoAccess() {
    // Once the DAO exists, this path returns it without locking; the second check inside the lock
    // keeps concurrent first calls from each making one.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
