/*
 * Provides the app's SQLite database through Room with three tables. createOpenHelper gives Room a
 * delegate that creates, drops, opens and checks these tables. When Room opens the database,
 * onValidateSchema compares each table on disk with the shape that createAllTables writes, and a
 * mismatch stops the open. clearAllTables empties every table in a single transaction. The three
 * DAO fields are shared state; each accessor fills its field on first use while holding this
 * database's lock.
 */
package at.upstream.citymobil.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.favorites.dao.FavoriteDao;
import app.favorites.dao.FavoriteDao_Impl;
import app.favorites.dao.FavoriteDirectionDao;
import app.favorites.dao.FavoriteDirectionDao_Impl;
import dao.SearchItemDao;
import dao.SearchItemDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of UpstreamDatabase at schema version 8: the tables `searchHistory`,
 * `favorite` and `favoriteDirection` (whose rows go with their favorite).
 */
public final class UpstreamDatabase_Impl extends UpstreamDatabase {
  /**
   * Stays null until searchItemDao() first runs. It is volatile so the unlocked check in that
   * accessor sees an instance another thread has published.
   */
  public volatile SearchItemDao _searchItemDao;

  public volatile FavoriteDao _favoriteDao;

  public volatile FavoriteDirectionDao _favoriteDirectionDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 is the schema version. The two strings after the delegate are the identity hashes Room
    // compares with the one stored in room_master_table. If they differ, Room runs validation or a
    // migration instead of trusting the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and nullability here must match onValidateSchema exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `displayName` TEXT, `timestamp` INTEGER, `item` TEXT, `title` TEXT, `subtitle` TEXT)");
        // Both uuid and pinned are NOT NULL, while feature, timestamp and sortIndex may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`uuid` TEXT NOT NULL, `featureId` TEXT NOT NULL, `type` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `feature` TEXT, `timestamp` INTEGER, `sortIndex` INTEGER, `pinned` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        // With this unique index, a second favorite row with the same type and featureId pair is
        // rejected.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_type_featureId` ON `favorite` (`type`, `featureId`)");
        // Deleting a favorite row deletes every favoriteDirection row whose stopModelId equals its
        // uuid. Updating a favorite's uuid does nothing to those rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favoriteDirection` (`uuid` TEXT NOT NULL, `stopModelId` TEXT NOT NULL, `line` TEXT, `directionName` TEXT, `destination` TEXT, PRIMARY KEY(`uuid`), FOREIGN KEY(`stopModelId`) REFERENCES `favorite`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_favoriteDirection_stopModelId` ON `favoriteDirection` (`stopModelId`)");
        // The single row with id 42 holds the schema hash. INSERT OR REPLACE overwrites that row
        // rather than adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c1e0c9a3f5d4b2e8a6f1d0b9c8e7a65')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // favoriteDirection is dropped before favorite, so no child rows still point at the parent
        // table when it goes.
        _db.execSQL("DROP TABLE IF EXISTS `searchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `favoriteDirection`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite`");
        // Room drops the tables during a destructive migration. Afterwards, each registered
        // callback is told so it can react.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs once, after the tables are first created. Registered callbacks receive the new
        // database in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before anything else, so later calls through this class use
        // it.
        mDatabase = _db;
        // The favorite directions rely on ON DELETE CASCADE, which SQLite applies only with
        // foreign keys switched on.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Change tracking for the three tables is set up on every open, before callbacks run.
        // Observers can therefore see writes made from that point on.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table's expected shape is built column by column. In each Column, the boolean is
        // NOT NULL and the number is the column's position in the primary key, with 0 meaning it
        // is not in the key. For example, id is "INTEGER", true, 1: it cannot be null and is the
        // only key column.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("item", new TableInfo.Column("item", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistory.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSearchHistory = new TableInfo("searchHistory", _columnsSearchHistory,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table's actual columns, keys and indices from the open database so they can be
        // compared with the expected shape.
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "searchHistory");
        // On the first table that differs, validation stops and returns a message showing both
        // shapes; the later tables are not checked.
        if (! _infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "searchHistory(at.upstream.citymobil.model.db.SearchItemDb).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(8);
        _columnsFavorite.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("featureId", new TableInfo.Column("featureId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("feature", new TableInfo.Column("feature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavorite.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(1);
        _indicesFavorite.add(new TableInfo.Index("index_favorite_type_featureId", true, Arrays.asList("type", "featureId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite,
            new HashSet<TableInfo.ForeignKey>(0), _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(_db, "favorite");
        if (! _infoFavorite.equals(_existingFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite(at.upstream.citymobil.feature.favorites.db.FavoriteDb).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteDirection = new HashMap<String, TableInfo.Column>(5);
        _columnsFavoriteDirection.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDirection.put("stopModelId", new TableInfo.Column("stopModelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDirection.put("line", new TableInfo.Column("line", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDirection.put("directionName", new TableInfo.Column("directionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteDirection.put("destination", new TableInfo.Column("destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteDirection = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFavoriteDirection.add(new TableInfo.ForeignKey("favorite", "CASCADE", "NO ACTION", Arrays.asList("stopModelId"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesFavoriteDirection = new HashSet<TableInfo.Index>(1);
        // The false marks this index as non-unique, because one favorite can have many direction
        // rows.
        _indicesFavoriteDirection.add(new TableInfo.Index("index_favoriteDirection_stopModelId", false, Arrays.asList("stopModelId"), Arrays.asList("ASC")));
        final TableInfo _infoFavoriteDirection = new TableInfo("favoriteDirection", _columnsFavoriteDirection,
            _foreignKeysFavoriteDirection, _indicesFavoriteDirection);
        final TableInfo _existingFavoriteDirection = TableInfo.read(_db, "favoriteDirection");
        if (! _infoFavoriteDirection.equals(_existingFavoriteDirection)) {
          return new RoomOpenHelper.ValidationResult(false, "favoriteDirection(at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb).\n"
                  + " Expected:\n" + _infoFavoriteDirection + "\n"
                  + " Found:\n" + _existingFavoriteDirection);
        }
        // Only reached when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c1e0c9a3f5d4b2e8a6f1d0b9c8e7a65", "2b9f4e6d1a3c5e7f9b0d2f4a6c8e0b13");
    // A null configuration.name gives an in-memory database; otherwise the name picks the file.
    // The callback runs the delegate above on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the database has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Invalidation is tracked only for these three table names; a table added later must be listed
    // here too.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "searchHistory", "favorite", "favoriteDirection");
  }

  @Override
  public void clearAllTables() {
    // Fails if called on the main thread, because it writes to the database and then vacuums it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `searchHistory`");
      // favoriteDirection is emptied before favorite, so no child row still refers to a favorite
      // while it is deleted.
      _db.execSQL("DELETE FROM `favoriteDirection`");
      _db.execSQL("DELETE FROM `favorite`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if a DELETE throws. Without setTransactionSuccessful having run,
      // all three deletes are rolled back together.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file. The query must be closed,
      // which happens right after it returns.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. The space is therefore reclaimed only when no
      // outer transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchItemDao searchItemDao() {
    // Fast path: once the DAO exists, no lock is taken.
    if (_searchItemDao != null) {
      return _searchItemDao;
    } else {
      synchronized(this) {
        // The field is checked again under the lock, because another thread may have created the
        // DAO between the first check and the lock. This keeps it to one instance per database.
        if(_searchItemDao == null) {
          _searchItemDao = new SearchItemDao_Impl(this);
        }
        return _searchItemDao;
      }
    }
  }

  @Override
  public FavoriteDao favoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new FavoriteDao_Impl(this);
        }
        return _favoriteDao;
      }
    }
  }

  @Override
  public FavoriteDirectionDao favoriteDirectionDao() {
    if (_favoriteDirectionDao != null) {
      return _favoriteDirectionDao;
    } else {
      synchronized(this) {
        if(_favoriteDirectionDao == null) {
          _favoriteDirectionDao = new FavoriteDirectionDao_Impl(this);
        }
        return _favoriteDirectionDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converter classes its implementation needs. Room can then check
    // that those converters were supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SearchItemDao.class, SearchItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDirectionDao.class, FavoriteDirectionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
