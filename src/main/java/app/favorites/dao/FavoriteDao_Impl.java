/*
 * Runs the favorite table's SQL for FavoriteDao. The constructor builds an insert adapter, an
 * update adapter and a shared delete statement once per DAO. Insert and update fill their first
 * eight parameters through bindColumns, and each write runs in its own transaction. The readers
 * map cursor columns back onto FavoriteDb through the same Converters, turning SQL NULL and
 * nullable fields into each other. allFavorites reads every favorite, then readDirections fetches
 * their directions with one IN query and adds each direction to the list its favorite already
 * holds.
 */
package app.favorites.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.upstream.citymobil.feature.favorites.db.FavoriteDb;
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb;

import converters.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import relation.FavoriteWithDirections;

/**
 * Room DAO for the favorite table. allFavorites reads each favorite with its directions in one
 * transaction.
 */
public final class FavoriteDao_Impl implements FavoriteDao {
  /**
   * The database every method opens its transactions and queries on.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FavoriteDb> __insertionAdapterOfFavoriteDb;

  public final EntityDeletionOrUpdateAdapter<FavoriteDb> __updateAdapterOfFavoriteDb;

  /**
   * One compiled DELETE reused across calls; deleteFavorite acquires it and must release it in its
   * finally for the next call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  /**
   * Turns type, feature and line values to and from the text stored in their columns.
   */
  public final Converters __converters = new Converters();

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteDb = new EntityInsertionAdapter<FavoriteDb>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes positions 1 to 8, which bindColumns fills.
        return "INSERT OR REPLACE INTO `favorite` (`uuid`,`featureId`,`type`,`subtitle`,`feature`,`timestamp`,`sortIndex`,`pinned`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteDb value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfFavoriteDb = new EntityDeletionOrUpdateAdapter<FavoriteDb>(__db) {
      @Override
      public String createQuery() {
        // Writes all eight columns, uuid included. OR ABORT stops the statement with an error on a
        // constraint conflict, and updateFavorite's transaction then rolls back.
        return "UPDATE OR ABORT `favorite` SET `uuid` = ?,`featureId` = ?,`type` = ?,`subtitle` = ?,`feature` = ?,`timestamp` = ?,`sortIndex` = ?,`pinned` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteDb value) {
        bindColumns(stmt, value);
        // Parameter 9 is the WHERE uuid, so for a favorite with uuid "a" row "a" is rewritten and
        // keeps its key.
        stmt.bindString(9, value.getUuid());
      }
    };
    // Unlike the adapters, this statement takes only a uuid, which deleteFavorite binds itself.
    this.__preparedStmtOfDeleteFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM favorite WHERE uuid = ?";
      }
    };
  }

  /**
   * Binds a favorite to parameters 1 to 8 for both the insert and the update, in the column order
   * of their SQL.
   */
  private void bindColumns(SupportSQLiteStatement stmt, FavoriteDb value) {
    stmt.bindString(1, value.getUuid());
    stmt.bindString(2, value.getFeatureId());
    // The type is stored as the text favoriteTypeToString gives, and the readers turn it back with
    // favoriteTypeFromString.
    stmt.bindString(3, __converters.favoriteTypeToString(value.getType()));
    stmt.bindString(4, value.getSubtitle());
    final String _tmp = __converters.featureToString(value.getFeature());
    // A feature the converter turns into null is stored as SQL NULL, and the readers pass that
    // null back to featureFromString.
    if (_tmp == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmp);
    }
    // timestamp and sortIndex are nullable: null becomes SQL NULL, and any other value is stored
    // as an integer.
    if (value.getTimestamp() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getTimestamp());
    }
    if (value.getSortIndex() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getSortIndex());
    }
    // pinned is stored as 1 or 0, and the readers take any non-zero value as true.
    stmt.bindLong(8, value.getPinned() ? 1 : 0);
  }

  @Override
  public void insertFavorite(final FavoriteDb favorite) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteDb.insert(favorite);
      // Only a transaction marked successful is committed; if insert throws, this step is skipped
      // and endTransaction rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateFavorite(final FavoriteDb favorite) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows changed, 0 when no row has the favorite's uuid.
      final int _total = __updateAdapterOfFavoriteDb.handle(favorite);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteFavorite(final String uuid) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and bound before the transaction starts, and it is released in
    // the finally even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorite.acquire();
    _stmt.bindString(1, uuid);
    __db.beginTransaction();
    try {
      // 0 when no favorite has this uuid.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavorite.release(_stmt);
    }
  }

  @Override
  public FavoriteDb findById(final String uuid) {
    // A pooled query with one argument slot, returned to the pool by release in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite WHERE uuid = ? LIMIT 1", 1);
    _statement.bindString(1, uuid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row with this uuid gives null instead of an exception.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final FavoriteDb _favorite = new FavoriteDb();
      // With a single row, each column index is looked up where it is read rather than once up
      // front.
      _favorite.setUuid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uuid")));
      _favorite.setFeatureId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "featureId")));
      _favorite.setType(__converters.favoriteTypeFromString(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))));
      _favorite.setSubtitle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle")));
      final int _feature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
      _favorite.setFeature(__converters.featureFromString(_cursor.isNull(_feature) ? null : _cursor.getString(_feature)));
      final int _timestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      _favorite.setTimestamp(_cursor.isNull(_timestamp) ? null : _cursor.getLong(_timestamp));
      final int _sortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
      _favorite.setSortIndex(_cursor.isNull(_sortIndex) ? null : _cursor.getInt(_sortIndex));
      _favorite.setPinned(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pinned")) != 0);
      return _favorite;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavoriteWithDirections> allFavorites() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM favorite", 0);
    __db.assertNotSuspendingTransaction();
    // One transaction covers both the favorite query and the direction query in readDirections, so
    // the directions belong to the same database state as the favorites.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // The indices are looked up once before the loop and reused for every row.
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfFeatureId = CursorUtil.getColumnIndexOrThrow(_cursor, "featureId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
        final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
        final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
        // Sized to the row count, so adding items never has to grow the list.
        final List<FavoriteWithDirections> _result = new ArrayList<FavoriteWithDirections>(_cursor.getCount());
        // Maps each favorite's uuid to the list its FavoriteWithDirections holds, so
        // readDirections can fill the items by key.
        final Map<String, List<FavoriteDirectionDb>> _directionsByUuid = new HashMap<String, List<FavoriteDirectionDb>>();
        while (_cursor.moveToNext()) {
          final FavoriteDb _favorite = new FavoriteDb();
          _favorite.setUuid(_cursor.getString(_cursorIndexOfUuid));
          _favorite.setFeatureId(_cursor.getString(_cursorIndexOfFeatureId));
          _favorite.setType(__converters.favoriteTypeFromString(_cursor.getString(_cursorIndexOfType)));
          _favorite.setSubtitle(_cursor.getString(_cursorIndexOfSubtitle));
          _favorite.setFeature(__converters.featureFromString(_cursor.isNull(_cursorIndexOfFeature) ? null : _cursor.getString(_cursorIndexOfFeature)));
          _favorite.setTimestamp(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getLong(_cursorIndexOfTimestamp));
          _favorite.setSortIndex(_cursor.isNull(_cursorIndexOfSortIndex) ? null : _cursor.getInt(_cursorIndexOfSortIndex));
          _favorite.setPinned(_cursor.getInt(_cursorIndexOfPinned) != 0);
          final List<FavoriteDirectionDb> _directions = new ArrayList<FavoriteDirectionDb>();
          // The same list object goes into the map and into the item, so directions that
          // readDirections adds later show up in the result.
          _directionsByUuid.put(_favorite.getUuid(), _directions);
          final FavoriteWithDirections _item = new FavoriteWithDirections();
          _item.database = _favorite;
          _item.setDirections(_directions);
          _result.add(_item);
        }
        // One query for the directions of all favorites, run after every favorite row has been
        // read.
        readDirections(_directionsByUuid);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // This inner finally closes the cursor and releases the statement before the outer finally
        // ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills each favorite's list with the directions whose stopModelId is its uuid.
   */
  private void readDirections(final Map<String, List<FavoriteDirectionDb>> _map) {
    // With no favorites there is nothing to look up, so no query is built.
    if (_map.isEmpty()) {
      return;
    }
    final StringBuilder _sql = new StringBuilder("SELECT `uuid`,`stopModelId`,`line`,`directionName`,`destination` FROM `favoriteDirection` WHERE `stopModelId` IN (");
    // One placeholder per key, so three favorites give "IN (?,?,?)".
    for (int _i = 0; _i < _map.size(); _i++) {
      _sql.append(_i == 0 ? "?" : ",?");
    }
    _sql.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql.toString(), _map.size());
    int _argIndex = 1;
    // Keys are bound to slots 1, 2 and so on in the map's iteration order; IN ignores order, so
    // only the count must match the size given to acquire.
    for (String _key : _map.keySet()) {
      _statement.bindString(_argIndex++, _key);
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        // Columns are read by their position in the SELECT list: 0 uuid, 1 stopModelId, 2 line, 3
        // directionName, 4 destination; stopModelId picks the favorite's list.
        final List<FavoriteDirectionDb> _directions = _map.get(_cursor.getString(1));
        // A direction whose stopModelId has no list in the map is skipped.
        if (_directions != null) {
          final FavoriteDirectionDb _direction = new FavoriteDirectionDb();
          _direction.setUuid(_cursor.getString(0));
          _direction.setStopModelId(_cursor.getString(1));
          _direction.setLine(__converters.lineFromString(_cursor.isNull(2) ? null : _cursor.getString(2)));
          _direction.setDirectionName(_cursor.isNull(3) ? null : _cursor.getString(3));
          _direction.setDestination(_cursor.isNull(4) ? null : _cursor.getString(4));
          _directions.add(_direction);
        }
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because Converters is created in the field itself, so no converter instance has to be
   * supplied to this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
