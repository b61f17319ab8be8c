/*
 * Room database implementation with one table, `ticket`: it creates and checks that table's
 * schema, tracks changes to it, empties it, and hands out one lazily built TicketDao.
 * createOpenHelper wraps a RoomOpenHelper delegate in the SQLite helper from the configured
 * factory, and RoomOpenHelper calls the delegate's create, validate, migrate and open hooks as the
 * file is opened. onOpen stores the opened database and starts the invalidation tracker from
 * createInvalidationTracker before any registered callbacks run.
 */
package at.upstream.ticketing.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ticket.dao.TicketDao;
import app.ticket.dao.TicketDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TicketingDatabase_Impl extends TicketingDatabase {
  /**
   * Null until the first ticketDao() call; volatile so the unlocked read there sees a DAO fully
   * published by another thread.
   */
  public volatile TicketDao _ticketDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1. The two hash strings after the delegate are what
    // RoomOpenHelper compares with the hash stored in room_master_table; the first equals the
    // value inserted in createAllTables, and a mismatch makes opening an existing file fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must describe the same columns as onValidateSchema: every column is nullable except
        // notReusable, and id is the only key column. Changing one side alone makes validation
        // fail on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ticket` (`id` INTEGER, `externalBookingId` TEXT, `tenantReferenceId` TEXT, `externalId` TEXT, `updatedAt` TEXT, `booking` TEXT, `price` INTEGER, `renderedTicket` TEXT, `imageMime` TEXT, `aztecCode` TEXT, `validFrom` TEXT, `validTo` TEXT, `numberPlate` TEXT, `vehicleInfo` TEXT, `title` TEXT, `notReusable` INTEGER NOT NULL, `vat` INTEGER, `ticketStatus` TEXT, `journeyType` TEXT, `productType` INTEGER, `validity` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row holding the identity hash, which
        // RoomOpenHelper reads back on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '529841ddbdccc2d08c54dc9a01edef70')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the ticket table is dropped and room_master_table stays; callbacks then get
        // onDestructiveMigration with the emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `ticket`");
        // mCallbacks is null when none were registered, so each hook checks it before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is initialised and before callbacks run, so both can use the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before the migration steps; onPostMigrate, which runs after them, is empty here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes name, type, notNull, primary key position and default: id is key
        // position 1, the others 0, and only notReusable is not null. Capacity 21 matches the
        // column count.
        final HashMap<String, TableInfo.Column> _columnsTicket = new HashMap<String, TableInfo.Column>(21);
        _columnsTicket.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("externalBookingId", new TableInfo.Column("externalBookingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("tenantReferenceId", new TableInfo.Column("tenantReferenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("externalId", new TableInfo.Column("externalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("booking", new TableInfo.Column("booking", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("renderedTicket", new TableInfo.Column("renderedTicket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("imageMime", new TableInfo.Column("imageMime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("aztecCode", new TableInfo.Column("aztecCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("validFrom", new TableInfo.Column("validFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("validTo", new TableInfo.Column("validTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("numberPlate", new TableInfo.Column("numberPlate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("vehicleInfo", new TableInfo.Column("vehicleInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("notReusable", new TableInfo.Column("notReusable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("vat", new TableInfo.Column("vat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("ticketStatus", new TableInfo.Column("ticketStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("journeyType", new TableInfo.Column("journeyType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("productType", new TableInfo.Column("productType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTicket.put("validity", new TableInfo.Column("validity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added on the database side alone
        // also fails the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicket = new TableInfo("ticket", _columnsTicket, _foreignKeysTicket, _indicesTicket);
        final TableInfo _existingTicket = TableInfo.read(_db, "ticket");
        if (! _infoTicket.equals(_existingTicket)) {
          // A false result carries both the expected and the found layout in its message;
          // RoomOpenHelper treats it as a failed open or migration.
          return new RoomOpenHelper.ValidationResult(false, "ticket(at.upstream.ticketing.db.TicketDb).\n"
                  + " Expected:\n" + _infoTicket + "\n"
                  + " Found:\n" + _existingTicket);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "529841ddbdccc2d08c54dc9a01edef70", "c99686f6ffea85f69b09763e91667b65");
    // The helper gets the file name from the configuration and the RoomOpenHelper above as its
    // callback, so SQLite open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views; the tracker watches only ticket, so observers of that table are
    // notified after writes to it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ticket");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a Room transaction and is rolled back if execSQL throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ticket`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure: the full WAL checkpoint writes logged
      // pages back to the main file, and the cursor is closed at once because only that side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while a caller's outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TicketDao ticketDao() {
    // Fast path without a lock once the DAO exists.
    if (_ticketDao != null) {
      return _ticketDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two threads racing past the first check still build only
        // one TicketDaoImpl.
        if(_ticketDao == null) {
          _ticketDao = new TicketDaoImpl(this);
        }
        return _ticketDao;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room which type converter classes TicketDao needs, as listed by TicketDaoImpl, so it
    // can check they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TicketDao.class, TicketDaoImpl.requiredConverters());
    return _typeConvertersMap;
  }
}
