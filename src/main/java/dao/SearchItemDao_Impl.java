/*
 * Room implementation of SearchItemDao. Writes go through an adapter or shared statement prepared
 * in the constructor. All three reads share readAll, which turns cursor rows into SearchItemDb
 * objects. Each column maps directly onto a SearchItemDb property, except item, which passes
 * through Converters as JSON text in both directions. A write commits only when
 * setTransactionSuccessful runs; an exception before it leaves endTransaction to roll the write
 * back.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.upstream.citymobil.model.db.SearchItemDb;

import converters.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the searchHistory table. Every method blocks the calling thread; each write runs
 * in its own transaction.
 */
public final class SearchItemDao_Impl implements SearchItemDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SearchItemDb> __insertionAdapterOfSearchItemDb;

  public final EntityDeletionOrUpdateAdapter<SearchItemDb> __updateAdapterOfSearchItemDb;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public final Converters __converters = new Converters();

  public SearchItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchItemDb = new EntityInsertionAdapter<SearchItemDb>(__db) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL, so an item not yet stored is never inserted with id 0;
        // any other id is written as given. OR ABORT makes a constraint clash throw.
        return "INSERT OR ABORT INTO `searchHistory` (`id`,`displayName`,`timestamp`,`item`,`title`,`subtitle`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchItemDb value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfSearchItemDb = new EntityDeletionOrUpdateAdapter<SearchItemDb>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `searchHistory` SET `id` = ?,`displayName` = ?,`timestamp` = ?,`item` = ?,`title` = ?,`subtitle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchItemDb value) {
        // Parameters 1 to 6 carry the new values, and parameter 7 repeats the item's own id for
        // the WHERE clause. An item whose id matches no row changes nothing.
        bindColumns(stmt, value);
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM searchHistory";
      }
    };
  }

  /**
   * Binds the six columns in the order that both the INSERT and UPDATE column lists use, and both
   * statements depend on that order. Null properties bind as SQL NULL, and item is stored as the
   * text from Converters.searchItemToString.
   */
  private void bindColumns(SupportSQLiteStatement stmt, SearchItemDb value) {
    stmt.bindLong(1, value.getId());
    if (value.getDisplayName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getDisplayName());
    }
    if (value.getTimestamp() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, value.getTimestamp());
    }
    final String _tmp = __converters.searchItemToString(value.getItem());
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _tmp);
    }
    if (value.getTitle() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getTitle());
    }
    if (value.getSubtitle() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getSubtitle());
    }
  }

  @Override
  public long insert(final SearchItemDb item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the id of the new row. A constraint violation throws before
      // setTransactionSuccessful, so endTransaction rolls the insert back.
      final long _result = __insertionAdapterOfSearchItemDb.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SearchItemDb item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed, which is 0 when no row has that id.
      final int _total = __updateAdapterOfSearchItemDb.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the finally, after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // The number of rows deleted, which is 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<SearchItemDb> searchItems(final String query) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM searchHistory WHERE subtitle LIKE '%' || ? || '%' ORDER BY timestamp DESC", 1);
    // The query sits between two % wildcards, so it matches anywhere inside subtitle, and a % or _
    // typed in the query also acts as a wildcard.
    _statement.bindString(1, query);
    return readAll(_statement);
  }

  @Override
  public List<SearchItemDb> getAllItems() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM searchHistory ORDER BY timestamp DESC", 0);
    return readAll(_statement);
  }

  @Override
  public SearchItemDb findById(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM searchHistory WHERE title = ? LIMIT 1", 1);
    _statement.bindString(1, id);
    // LIMIT 1 returns at most one row, and no match gives null. With no ORDER BY, which row wins
    // when several share a title is up to SQLite.
    final List<SearchItemDb> _rows = readAll(_statement);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  /**
   * Resolves each column index by name once, then copies every row into a new SearchItemDb. A
   * missing column throws from getColumnIndexOrThrow. NULL columns become null properties, and
   * unreadable item JSON becomes a null item. The finally closes the cursor and releases the
   * pooled query even on failure.
   */
  private List<SearchItemDb> readAll(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "item");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final List<SearchItemDb> _result = new ArrayList<SearchItemDb>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchItemDb _item = new SearchItemDb();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
        _item.setTimestamp(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getLong(_cursorIndexOfTimestamp));
        _item.setItem(__converters.searchItemFromString(_cursor.isNull(_cursorIndexOfItem) ? null : _cursor.getString(_cursorIndexOfItem)));
        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _item.setSubtitle(_cursor.isNull(_cursorIndexOfSubtitle) ? null : _cursor.getString(_cursorIndexOfSubtitle));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because this DAO builds its own Converters in __converters instead of receiving one from
   * the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
