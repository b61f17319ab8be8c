/*
 * Implements the direction insert. An adapter binds each FavoriteDirectionDb to an INSERT OR
 * REPLACE on favoriteDirection, and insert writes the whole list in one transaction. The line is
 * stored as Converters text, and directionName and destination may be null.
 */
package app.favorites.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb;

import converters.Converters;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the favoriteDirection table.
 */
public final class FavoriteDirectionDao_Impl implements FavoriteDirectionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<FavoriteDirectionDb> __insertionAdapterOfFavoriteDirectionDb;

  public final Converters __converters = new Converters();

  public FavoriteDirectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteDirectionDb = new EntityInsertionAdapter<FavoriteDirectionDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favoriteDirection` (`uuid`,`stopModelId`,`line`,`directionName`,`destination`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteDirectionDb value) {
        stmt.bindString(1, value.getUuid());
        stmt.bindString(2, value.getStopModelId());
        // A line the converter turns into null is stored as SQL NULL, which
        // FavoriteDao_Impl.readDirections passes back to lineFromString.
        final String _tmp = __converters.lineToString(value.getLine());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getDirectionName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDirectionName());
        }
        if (value.getDestination() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDestination());
        }
      }
    };
  }

  @Override
  public void insert(final List<FavoriteDirectionDb> directions) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so if any row throws, success is never marked and
    // none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavoriteDirectionDb.insert(directions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because Converters is created in the field itself, so no converter has to be supplied.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
