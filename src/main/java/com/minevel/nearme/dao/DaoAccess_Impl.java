/*
 * Implements DaoAccess on a RoomDatabase for the PlaceDetails and CurrentLocation tables. The
 * constructor prepares one statement adapter per write, and each write method wraps its adapter
 * call in begin, setTransactionSuccessful and end, so a throwing write is rolled back and the
 * exception reaches the caller. fetchAllPlaces and getPlace return LiveData that queries lazily
 * and queries again whenever the PlaceDetails table is reported changed, while getCurrentLocation
 * queries once on the calling thread. All methods share __db and the prepared statements held in
 * the final fields.
 */
package com.minevel.nearme.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;
import com.minevel.nearme.model.CurrentLocation;
import com.minevel.nearme.model.PlaceDetails;
import java.lang.Double;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class DaoAccess_Impl implements DaoAccess {
  /**
   * Every statement, query and transaction below goes through this one database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPlaceDetails;

  private final EntityInsertionAdapter __insertionAdapterOfCurrentLocation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlaceDetails;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPlaceDetails;

  /**
   * One compiled UPDATE reused across calls; updateCurrentLocation must acquire it and release it
   * around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCurrentLocation;

  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE with nullif(?, 0): an id of 0 becomes NULL so SQLite assigns a new row id,
    // while a nonzero id that already exists has its row deleted and rewritten, e.g. saving an
    // object with id 5 overwrites row 5. Placeholders 1 to 12 follow the column list in order.
    this.__insertionAdapterOfPlaceDetails = new EntityInsertionAdapter<PlaceDetails>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PlaceDetails`(`id`,`name`,`address`,`rating`,`picture_reference`,`distance`,`latitude`,`longitude`,`icon`,`place_id`,`place_type`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceDetails value) {
        // Placeholder 1 sits inside nullif, so an unsaved object, whose int id defaults to 0, is
        // inserted as a new row.
        stmt.bindLong(1, value.getId());
        // Nullable strings take bindNull, since bindString does not accept null; each string
        // column below follows the same pattern.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        // rating, latitude and longitude are primitive doubles, so they are always bound and a
        // never-set value is stored as 0.0.
        stmt.bindDouble(4, value.getRating());
        if (value.getPicture_reference() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicture_reference());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistance());
        }
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        if (value.getIcon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIcon());
        }
        if (value.getPlace_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPlace_id());
        }
        if (value.getPlace_type() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlace_type());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreated_at());
        }
      }
    };
    // INSERT OR ABORT: id 0 still becomes a new row, but a nonzero id that already exists fails
    // with a constraint error instead of replacing, and insertCurrentLocation's transaction is
    // then rolled back.
    this.__insertionAdapterOfCurrentLocation = new EntityInsertionAdapter<CurrentLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `CurrentLocation`(`id`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CurrentLocation value) {
        stmt.bindLong(1, value.getId());
        // Boxed coordinates: null is stored as SQL NULL, which getCurrentLocation turns back into
        // null.
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getLongitude());
        }
      }
    };
    // Matches on id alone; every other field of the passed object is ignored.
    this.__deletionAdapterOfPlaceDetails = new EntityDeletionOrUpdateAdapter<PlaceDetails>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlaceDetails` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceDetails value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites all twelve columns from the object, so fields left null or 0 in it overwrite stored
    // values; a row with that id must exist or nothing changes.
    this.__updateAdapterOfPlaceDetails = new EntityDeletionOrUpdateAdapter<PlaceDetails>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PlaceDetails` SET `id` = ?,`name` = ?,`address` = ?,`rating` = ?,`picture_reference` = ?,`distance` = ?,`latitude` = ?,`longitude` = ?,`icon` = ?,`place_id` = ?,`place_type` = ?,`created_at` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceDetails value) {
        // id is bound both as the new value here and, at placeholder 13, as the WHERE key, so the
        // row's id never changes.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        stmt.bindDouble(4, value.getRating());
        if (value.getPicture_reference() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicture_reference());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistance());
        }
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        if (value.getIcon() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIcon());
        }
        if (value.getPlace_id() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPlace_id());
        }
        if (value.getPlace_type() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlace_type());
        }
        if (value.getCreated_at() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreated_at());
        }
        stmt.bindLong(13, value.getId());
      }
    };
    // Not an entity adapter: the SQL is fixed text with three placeholders that
    // updateCurrentLocation binds itself.
    this.__preparedStmtOfUpdateCurrentLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE CurrentLocation SET latitude = ?, longitude = ?  WHERE id =?";
        return _query;
      }
    };
  }

  @Override
  public Long insertPlace(PlaceDetails placeDetails) {
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports, boxed into Long; with REPLACE on an existing id, that
      // is the same id.
      long _result = __insertionAdapterOfPlaceDetails.insertAndReturnId(placeDetails);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertCurrentLocation(CurrentLocation currentLocation) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCurrentLocation.insertAndReturnId(currentLocation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePlace(PlaceDetails placeDetails) {
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, so deleting a place that is not stored passes
      // silently.
      __deletionAdapterOfPlaceDetails.handle(placeDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlace(PlaceDetails placeDetails) {
    __db.beginTransaction();
    try {
      // An UPDATE OR ABORT conflict throws here, and the transaction rolls back.
      __updateAdapterOfPlaceDetails.handle(placeDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCurrentLocation(int id, double latitude, double longitude) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCurrentLocation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Bind order follows the SQL: latitude, longitude, then the id in the WHERE, e.g. (1, 12.5,
      // 77.5) writes 12.5 and 77.5 into row 1; no matching row means no change and no error.
      _stmt.bindDouble(_argIndex, latitude);
      _argIndex = 2;
      _stmt.bindDouble(_argIndex, longitude);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCurrentLocation.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PlaceDetails>> fetchAllPlaces() {
    // created_at is text, so the order is by string; "yyyy-MM-dd HH:mm:ss.SSS" stamps sort as
    // time, newest first, and rows with NULL created_at come last.
    final String _sql = "SELECT * FROM PlaceDetails ORDER BY created_at desc";
    // The pooled query is held for the LiveData's whole life and released only in finalize,
    // because compute may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<PlaceDetails>>() {
      private Observer _observer;

      @Override
      protected List<PlaceDetails> compute() {
        // The observer is registered on the first compute only; it is weak, so the tracker does
        // not keep this LiveData alive, and its invalidate makes compute run again and post a
        // fresh list.
        if (_observer == null) {
          // The observer names only the PlaceDetails table, so writes to CurrentLocation never
          // refresh this list.
          _observer = new Observer("PlaceDetails") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a new cursor over the table's current rows; the finally closes it
        // even if a column lookup throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name on each run, so the order SELECT * yields does
          // not matter; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfPictureReference = _cursor.getColumnIndexOrThrow("picture_reference");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
          final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("place_id");
          final int _cursorIndexOfPlaceType = _cursor.getColumnIndexOrThrow("place_type");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<PlaceDetails> _result = new ArrayList<PlaceDetails>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlaceDetails _item;
            _item = new PlaceDetails();
            final int _tmpId;
            // The INTEGER id is read with getInt, which fits as long as ids stay within int range.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _item.setRating(_tmpRating);
            final String _tmpPicture_reference;
            _tmpPicture_reference = _cursor.getString(_cursorIndexOfPictureReference);
            _item.setPicture_reference(_tmpPicture_reference);
            final String _tmpDistance;
            _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
            _item.setDistance(_tmpDistance);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.setLongitude(_tmpLongitude);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _item.setIcon(_tmpIcon);
            final String _tmpPlace_id;
            _tmpPlace_id = _cursor.getString(_cursorIndexOfPlaceId);
            _item.setPlace_id(_tmpPlace_id);
            final String _tmpPlace_type;
            _tmpPlace_type = _cursor.getString(_cursorIndexOfPlaceType);
            _item.setPlace_type(_tmpPlace_type);
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.setCreated_at(_tmpCreated_at);
            // Each compute builds new PlaceDetails objects, so edits to an emitted object reach
            // the table only through updatePlace.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize runs only when the garbage collector reclaims this object, so the pooled
      // statement returns to the pool at an unpredictable time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<PlaceDetails> getPlace(int placeId) {
    // placeId is bound once when the LiveData is built, so it always follows the same row.
    final String _sql = "SELECT * FROM PlaceDetails WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, placeId);
    return new ComputableLiveData<PlaceDetails>() {
      private Observer _observer;

      @Override
      protected PlaceDetails compute() {
        if (_observer == null) {
          // The observer watches the whole PlaceDetails table, so a write to any place recomputes
          // this one too.
          _observer = new Observer("PlaceDetails") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
          final int _cursorIndexOfRating = _cursor.getColumnIndexOrThrow("rating");
          final int _cursorIndexOfPictureReference = _cursor.getColumnIndexOrThrow("picture_reference");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
          final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("place_id");
          final int _cursorIndexOfPlaceType = _cursor.getColumnIndexOrThrow("place_type");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
          final PlaceDetails _result;
          // No row, e.g. after deletePlace, makes compute return null, which the LiveData then
          // emits.
          if(_cursor.moveToFirst()) {
            _result = new PlaceDetails();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final double _tmpRating;
            _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
            _result.setRating(_tmpRating);
            final String _tmpPicture_reference;
            _tmpPicture_reference = _cursor.getString(_cursorIndexOfPictureReference);
            _result.setPicture_reference(_tmpPicture_reference);
            final String _tmpDistance;
            _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
            _result.setDistance(_tmpDistance);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _result.setLatitude(_tmpLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _result.setLongitude(_tmpLongitude);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            _result.setIcon(_tmpIcon);
            final String _tmpPlace_id;
            _tmpPlace_id = _cursor.getString(_cursorIndexOfPlaceId);
            _result.setPlace_id(_tmpPlace_id);
            final String _tmpPlace_type;
            _tmpPlace_type = _cursor.getString(_cursorIndexOfPlaceType);
            _result.setPlace_type(_tmpPlace_type);
            final String _tmpCreated_at;
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _result.setCreated_at(_tmpCreated_at);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public CurrentLocation getCurrentLocation(int id) {
    // Unlike the reads above, this is not LiveData: it queries at once on the calling thread and
    // returns a snapshot.
    final String _sql = "SELECT * FROM CurrentLocation WHERE id =? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final CurrentLocation _result;
      if(_cursor.moveToFirst()) {
        _result = new CurrentLocation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Double _tmpLatitude;
        // isNull checks keep a stored NULL coordinate as a null Double, matching how
        // insertCurrentLocation bound it.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
      } else {
        // No row with that id returns null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Single use, so the pooled query is released right after the cursor closes, unlike in the
      // LiveData reads.
      _statement.release();
    }
  }
}
