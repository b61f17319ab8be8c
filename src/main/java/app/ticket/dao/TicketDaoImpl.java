/*
 * Stores and reads tickets in the `ticket` table of a Room database, mapping 21 columns to and
 * from TicketDb when writing and Ticket when reading. Writes bind each field to a numbered
 * placeholder whose position must match the column list in the SQL text. Reads find every column's
 * index by name and rebuild one Ticket per row. Timestamps, booking, status, product type and
 * validity go through one shared TicketTypeConverters instance, fetched from the database on first
 * use and cached. Each write runs in its own transaction, and every public operation first asserts
 * that it is not inside a suspending transaction.
 */
package app.ticket.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import at.upstream.api.model.salsa.configurator.TicketValidity;
import at.upstream.citymobil.api.model.tickets.Booking;
import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.citymobil.api.model.tickets.TicketStatus;
import at.upstream.ticketing.db.TicketDb;
import at.upstream.ticketing.di.TicketTypeConverters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.threeten.bp.OffsetDateTime;

public final class TicketDaoImpl implements TicketDao {
  /**
   * Database that every statement, cursor and transaction here runs against; it also supplies the
   * type-converter instance.
   */
  public final RoomDatabase __db;

  /**
   * Binds a TicketDb into the INSERT OR REPLACE statement; insert() is its only user here.
   */
  public final EntityInsertionAdapter<TicketDb> __insertionAdapterOfTicketDb;

  /**
   * Reusable compiled DELETE for the whole table; callers must acquire() a statement and release()
   * it when done.
   */
  public final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Reusable compiled DELETE for one id; the id is rebound on every acquire because the statement
   * object can be shared between calls.
   */
  public final SharedSQLiteStatement __deleteByIdStatement;

  /**
   * Filled lazily by __ticketTypeConverters(); stays null until the first bind or read that needs
   * a conversion.
   */
  public TicketTypeConverters __ticketTypeConverters;

  /**
   * Builds the adapters and shared statements only; nothing touches the database until one of the
   * methods runs.
   */
  public TicketDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketDb = new EntityInsertionAdapter<TicketDb>(__db) {
      @Override
      public String createQuery() {
        // The 21 column names and the 21 question marks pair up by position, so bind() must use
        // index 1 for id, 2 for externalBookingId and so on up to 21 for validity. OR REPLACE
        // means a row that conflicts on a key, such as an existing id, is deleted and the new one
        // is written in its place.
        return "INSERT OR REPLACE INTO `ticket` (`id`,`externalBookingId`,`tenantReferenceId`,`externalId`,`updatedAt`,`booking`,`price`,`renderedTicket`,`imageMime`,`aztecCode`,`validFrom`,`validTo`,`numberPlate`,`vehicleInfo`,`title`,`notReusable`,`vat`,`ticketStatus`,`journeyType`,`productType`,`validity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketDb value) {
        // Every nullable field follows the same pattern: null becomes SQL NULL, otherwise the
        // value is bound with the type that matches its Java type.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getExternalBookingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExternalBookingId());
        }
        if (value.getTenantReferenceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTenantReferenceId());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExternalId());
        }
        // updatedAt is stored as text produced by the converter; if the converter returns null,
        // for example for a null time, the column is written as NULL.
        final String _tmp = __ticketTypeConverters().fromTimestamp(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // The Booking object is stored as a single string column and is rebuilt from that string
        // on read.
        final String _tmp_1 = __ticketTypeConverters().stringFromBooking(value.getBooking());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        // Price is a nullable Double and is bound as REAL, so null stays NULL instead of becoming
        // 0.0.
        if (value.getPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getPrice());
        }
        if (value.getRenderedTicket() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRenderedTicket());
        }
        if (value.getImageMime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageMime());
        }
        if (value.getAztecCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAztecCode());
        }
        final String _tmp_2 = __ticketTypeConverters().fromTimestamp(value.getValidFrom());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = __ticketTypeConverters().fromTimestamp(value.getValidTo());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        if (value.getNumberPlate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNumberPlate());
        }
        if (value.getVehicleInfo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVehicleInfo());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTitle());
        }
        // The flag is a primitive boolean here, so it is written as 1 or 0 and this column is
        // never given NULL by this bind.
        final int _tmp_4 = value.getNotReusable() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        if (value.getVat() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getVat());
        }
        // TicketStatus is stored as a string; findByStatus() matches against that stored text, so
        // the converter's output format decides which statuses a search finds.
        final String _tmp_5 = __ticketTypeConverters().stringFromTicketStatus(value.getTicketStatus());
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        if (value.getJourneyType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getJourneyType());
        }
        // Product type is stored as an Integer code and read back with productTypeFromInt().
        final Integer _tmp_6 = __ticketTypeConverters().intFromProductType(value.getProductType());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        // Validity is stored as a string; the read side parses it with ticketValidityFromJson().
        final String _tmp_7 = __ticketTypeConverters().stringFromTicketValidity(value.getValidity());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_7);
        }
      }
    };
    // The update adapter is built but never kept.
    new EntityDeletionOrUpdateAdapter<TicketDb>(__db) {
      @Override
      public String createQuery() {
        // Same 21 columns as the insert, plus a 22nd placeholder in the WHERE clause that selects
        // the row by its current id.
        return "UPDATE OR REPLACE `ticket` SET `id` = ?,`externalBookingId` = ?,`tenantReferenceId` = ?,`externalId` = ?,`updatedAt` = ?,`booking` = ?,`price` = ?,`renderedTicket` = ?,`imageMime` = ?,`aztecCode` = ?,`validFrom` = ?,`validTo` = ?,`numberPlate` = ?,`vehicleInfo` = ?,`title` = ?,`notReusable` = ?,`vat` = ?,`ticketStatus` = ?,`journeyType` = ?,`productType` = ?,`validity` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketDb value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getExternalBookingId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExternalBookingId());
        }
        if (value.getTenantReferenceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTenantReferenceId());
        }
        if (value.getExternalId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExternalId());
        }
        final String _tmp = __ticketTypeConverters().fromTimestamp(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = __ticketTypeConverters().stringFromBooking(value.getBooking());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getPrice());
        }
        if (value.getRenderedTicket() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRenderedTicket());
        }
        if (value.getImageMime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageMime());
        }
        if (value.getAztecCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAztecCode());
        }
        final String _tmp_2 = __ticketTypeConverters().fromTimestamp(value.getValidFrom());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        final String _tmp_3 = __ticketTypeConverters().fromTimestamp(value.getValidTo());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_3);
        }
        if (value.getNumberPlate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNumberPlate());
        }
        if (value.getVehicleInfo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVehicleInfo());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTitle());
        }
        final int _tmp_4 = value.getNotReusable() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        if (value.getVat() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getVat());
        }
        final String _tmp_5 = __ticketTypeConverters().stringFromTicketStatus(value.getTicketStatus());
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        if (value.getJourneyType() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getJourneyType());
        }
        final Integer _tmp_6 = __ticketTypeConverters().intFromProductType(value.getProductType());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final String _tmp_7 = __ticketTypeConverters().stringFromTicketValidity(value.getValidity());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_7);
        }
        // Binds the id a second time for the WHERE clause at index 22. A null id yields `id =
        // NULL`, which matches no row.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
    // No parameters; the statement deletes every row of the table.
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ticket";
        return _query;
      }
    };
    // The single placeholder takes the id passed to deleteById().
    this.__deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ticket WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Static access to the lazily created converter; calling it may trigger the first lookup on the
   * database.
   */
  public static TicketTypeConverters typeConvertersOf(TicketDaoImpl dao) {
    return dao.__ticketTypeConverters();
  }

  @Override
  public void insert(final TicketDb ticket) {
    // Fails fast when called from inside a suspending transaction on this thread, before any
    // transaction is opened here.
    __db.assertNotSuspendingTransaction();
    // Wrapping the single insert in a transaction makes the replace step and the write commit
    // together.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTicketDb.insert(ticket);
      // Marks the transaction to commit; if insert() throws, this line is skipped and
      // endTransaction() rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is closed in both cases.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends, so no other caller
    // can reuse this statement object while it is running.
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted; 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Hands the statement back for reuse after the transaction is closed, even if the delete
      // threw.
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public int deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteByIdStatement.acquire();
    // The int id is widened to long for binding, so negative or out-of-range ids simply match
    // nothing and the method returns 0.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public Ticket findById(final int id) {
    // LIMIT 1 means the method yields at most one ticket even if the table somehow held several
    // rows with this id.
    final String _sql = "SELECT * from ticket WHERE id = ? LIMIT 1";
    // Takes a pooled query object sized for one argument; it must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs outside any explicit transaction; the false argument asks for a cursor that is not
    // copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup by name throws if the column is missing from the result, so a renamed or
      // dropped column fails here and not later with a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExternalBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalBookingId");
      final int _cursorIndexOfTenantReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantReferenceId");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "booking");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfRenderedTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "renderedTicket");
      final int _cursorIndexOfImageMime = CursorUtil.getColumnIndexOrThrow(_cursor, "imageMime");
      final int _cursorIndexOfAztecCode = CursorUtil.getColumnIndexOrThrow(_cursor, "aztecCode");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "validFrom");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "validTo");
      final int _cursorIndexOfNumberPlate = CursorUtil.getColumnIndexOrThrow(_cursor, "numberPlate");
      final int _cursorIndexOfVehicleInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleInfo");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotReusable = CursorUtil.getColumnIndexOrThrow(_cursor, "notReusable");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfTicketStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketStatus");
      final int _cursorIndexOfJourneyType = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyType");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "validity");
      final Ticket _result;
      // If no row has this id, the cursor is empty, moveToFirst() returns false, and the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpExternalBookingId;
        if (_cursor.isNull(_cursorIndexOfExternalBookingId)) {
          _tmpExternalBookingId = null;
        } else {
          _tmpExternalBookingId = _cursor.getString(_cursorIndexOfExternalBookingId);
        }
        final String _tmpTenantReferenceId;
        if (_cursor.isNull(_cursorIndexOfTenantReferenceId)) {
          _tmpTenantReferenceId = null;
        } else {
          _tmpTenantReferenceId = _cursor.getString(_cursorIndexOfTenantReferenceId);
        }
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        // Turns the stored text back into an OffsetDateTime; a NULL column passes null into the
        // converter.
        final OffsetDateTime _tmpUpdatedAt = __ticketTypeConverters().dateToTimestamp(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBooking)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBooking);
        }
        // Rebuilds the Booking from the string written by stringFromBooking().
        final Booking _tmpBooking = __ticketTypeConverters().bookingFromString(_tmp_1);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        final String _tmpRenderedTicket;
        if (_cursor.isNull(_cursorIndexOfRenderedTicket)) {
          _tmpRenderedTicket = null;
        } else {
          _tmpRenderedTicket = _cursor.getString(_cursorIndexOfRenderedTicket);
        }
        final String _tmpImageMime;
        if (_cursor.isNull(_cursorIndexOfImageMime)) {
          _tmpImageMime = null;
        } else {
          _tmpImageMime = _cursor.getString(_cursorIndexOfImageMime);
        }
        final String _tmpAztecCode;
        if (_cursor.isNull(_cursorIndexOfAztecCode)) {
          _tmpAztecCode = null;
        } else {
          _tmpAztecCode = _cursor.getString(_cursorIndexOfAztecCode);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfValidFrom);
        }
        final OffsetDateTime _tmpValidFrom = __ticketTypeConverters().dateToTimestamp(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfValidTo);
        }
        final OffsetDateTime _tmpValidTo = __ticketTypeConverters().dateToTimestamp(_tmp_3);
        final String _tmpNumberPlate;
        if (_cursor.isNull(_cursorIndexOfNumberPlate)) {
          _tmpNumberPlate = null;
        } else {
          _tmpNumberPlate = _cursor.getString(_cursorIndexOfNumberPlate);
        }
        final String _tmpVehicleInfo;
        if (_cursor.isNull(_cursorIndexOfVehicleInfo)) {
          _tmpVehicleInfo = null;
        } else {
          _tmpVehicleInfo = _cursor.getString(_cursorIndexOfVehicleInfo);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpNotReusable;
        final int _tmp_4;
        // The flag is read with getInt without a null check, and any nonzero value becomes true: 1
        // gives true, 0 gives false.
        _tmp_4 = _cursor.getInt(_cursorIndexOfNotReusable);
        _tmpNotReusable = _tmp_4 != 0;
        final Double _tmpVat;
        if (_cursor.isNull(_cursorIndexOfVat)) {
          _tmpVat = null;
        } else {
          _tmpVat = _cursor.getDouble(_cursorIndexOfVat);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfTicketStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfTicketStatus);
        }
        // The stored status text is mapped back to a TicketStatus by the converter.
        final TicketStatus _tmpTicketStatus = __ticketTypeConverters().ticketStatusFromString(_tmp_5);
        final String _tmpJourneyType;
        if (_cursor.isNull(_cursorIndexOfJourneyType)) {
          _tmpJourneyType = null;
        } else {
          _tmpJourneyType = _cursor.getString(_cursorIndexOfJourneyType);
        }
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfProductType);
        }
        // A NULL productType column is passed to the converter as a null Integer, not as 0.
        final Ticket.ProductType _tmpProductType = __ticketTypeConverters().productTypeFromInt(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfValidity)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfValidity);
        }
        // The validity string is parsed back into a TicketValidity.
        final TicketValidity _tmpValidity = __ticketTypeConverters().ticketValidityFromJson(_tmp_7);
        // Constructor arguments follow the same column order used by the insert, so adding a
        // column means updating the SQL, bind(), the index lookups and this call together.
        _result = new Ticket(_tmpId,_tmpExternalBookingId,_tmpTenantReferenceId,_tmpExternalId,_tmpUpdatedAt,_tmpBooking,_tmpPrice,_tmpRenderedTicket,_tmpImageMime,_tmpAztecCode,_tmpValidFrom,_tmpValidTo,_tmpNumberPlate,_tmpVehicleInfo,_tmpTitle,_tmpNotReusable,_tmpVat,_tmpTicketStatus,_tmpJourneyType,_tmpProductType,_tmpValidity);
      } else {
        // The no-row case; callers must handle a null Ticket.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and then returns the pooled query, whether the read succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Ticket> findByStatus(final String status) {
    // The status is wrapped in % wildcards, so this is a substring match, not equality: searching
    // for ACTIVE also matches a stored INACTIVE. Any % or _ inside status acts as a wildcard too,
    // so passing % matches every non-null status. Rows come back with the highest id first.
    final String _sql = "SELECT * from ticket WHERE ticketStatus LIKE '%' || ? || '%' ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status is bound as NULL; '%' || NULL || '%' evaluates to NULL in SQLite, the LIKE
    // test is then never true, and the method returns an empty list.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    __db.assertNotSuspendingTransaction();
    // The whole result is read in one pass inside the try block, and the cursor is closed
    // afterwards.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfExternalBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalBookingId");
      final int _cursorIndexOfTenantReferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "tenantReferenceId");
      final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfBooking = CursorUtil.getColumnIndexOrThrow(_cursor, "booking");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfRenderedTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "renderedTicket");
      final int _cursorIndexOfImageMime = CursorUtil.getColumnIndexOrThrow(_cursor, "imageMime");
      final int _cursorIndexOfAztecCode = CursorUtil.getColumnIndexOrThrow(_cursor, "aztecCode");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "validFrom");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "validTo");
      final int _cursorIndexOfNumberPlate = CursorUtil.getColumnIndexOrThrow(_cursor, "numberPlate");
      final int _cursorIndexOfVehicleInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleInfo");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotReusable = CursorUtil.getColumnIndexOrThrow(_cursor, "notReusable");
      final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
      final int _cursorIndexOfTicketStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketStatus");
      final int _cursorIndexOfJourneyType = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyType");
      final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
      final int _cursorIndexOfValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "validity");
      // Presized to the row count, so the list does not need to grow while rows are added; with no
      // matches it stays empty rather than null.
      final List<Ticket> _result = new ArrayList<Ticket>(_cursor.getCount());
      // Each iteration turns one row into one Ticket, using the same conversions as findById().
      while(_cursor.moveToNext()) {
        final Ticket _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpExternalBookingId;
        if (_cursor.isNull(_cursorIndexOfExternalBookingId)) {
          _tmpExternalBookingId = null;
        } else {
          _tmpExternalBookingId = _cursor.getString(_cursorIndexOfExternalBookingId);
        }
        final String _tmpTenantReferenceId;
        if (_cursor.isNull(_cursorIndexOfTenantReferenceId)) {
          _tmpTenantReferenceId = null;
        } else {
          _tmpTenantReferenceId = _cursor.getString(_cursorIndexOfTenantReferenceId);
        }
        final String _tmpExternalId;
        if (_cursor.isNull(_cursorIndexOfExternalId)) {
          _tmpExternalId = null;
        } else {
          _tmpExternalId = _cursor.getString(_cursorIndexOfExternalId);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final OffsetDateTime _tmpUpdatedAt = __ticketTypeConverters().dateToTimestamp(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBooking)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBooking);
        }
        final Booking _tmpBooking = __ticketTypeConverters().bookingFromString(_tmp_1);
        final Double _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
        }
        final String _tmpRenderedTicket;
        if (_cursor.isNull(_cursorIndexOfRenderedTicket)) {
          _tmpRenderedTicket = null;
        } else {
          _tmpRenderedTicket = _cursor.getString(_cursorIndexOfRenderedTicket);
        }
        final String _tmpImageMime;
        if (_cursor.isNull(_cursorIndexOfImageMime)) {
          _tmpImageMime = null;
        } else {
          _tmpImageMime = _cursor.getString(_cursorIndexOfImageMime);
        }
        final String _tmpAztecCode;
        if (_cursor.isNull(_cursorIndexOfAztecCode)) {
          _tmpAztecCode = null;
        } else {
          _tmpAztecCode = _cursor.getString(_cursorIndexOfAztecCode);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfValidFrom);
        }
        final OffsetDateTime _tmpValidFrom = __ticketTypeConverters().dateToTimestamp(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfValidTo);
        }
        final OffsetDateTime _tmpValidTo = __ticketTypeConverters().dateToTimestamp(_tmp_3);
        final String _tmpNumberPlate;
        if (_cursor.isNull(_cursorIndexOfNumberPlate)) {
          _tmpNumberPlate = null;
        } else {
          _tmpNumberPlate = _cursor.getString(_cursorIndexOfNumberPlate);
        }
        final String _tmpVehicleInfo;
        if (_cursor.isNull(_cursorIndexOfVehicleInfo)) {
          _tmpVehicleInfo = null;
        } else {
          _tmpVehicleInfo = _cursor.getString(_cursorIndexOfVehicleInfo);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpNotReusable;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNotReusable);
        _tmpNotReusable = _tmp_4 != 0;
        final Double _tmpVat;
        if (_cursor.isNull(_cursorIndexOfVat)) {
          _tmpVat = null;
        } else {
          _tmpVat = _cursor.getDouble(_cursorIndexOfVat);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfTicketStatus)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfTicketStatus);
        }
        final TicketStatus _tmpTicketStatus = __ticketTypeConverters().ticketStatusFromString(_tmp_5);
        final String _tmpJourneyType;
        if (_cursor.isNull(_cursorIndexOfJourneyType)) {
          _tmpJourneyType = null;
        } else {
          _tmpJourneyType = _cursor.getString(_cursorIndexOfJourneyType);
        }
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfProductType)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfProductType);
        }
        final Ticket.ProductType _tmpProductType = __ticketTypeConverters().productTypeFromInt(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfValidity)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfValidity);
        }
        final TicketValidity _tmpValidity = __ticketTypeConverters().ticketValidityFromJson(_tmp_7);
        _item = new Ticket(_tmpId,_tmpExternalBookingId,_tmpTenantReferenceId,_tmpExternalId,_tmpUpdatedAt,_tmpBooking,_tmpPrice,_tmpRenderedTicket,_tmpImageMime,_tmpAztecCode,_tmpValidFrom,_tmpValidTo,_tmpNumberPlate,_tmpVehicleInfo,_tmpTitle,_tmpNotReusable,_tmpVat,_tmpTicketStatus,_tmpJourneyType,_tmpProductType,_tmpValidity);
        // Items are appended in cursor order, so the list keeps the descending id order from the
        // query.
        _result.add(_item);
      }
      // Returns a list the caller owns; later table changes do not update it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronized so that two threads binding or reading at the same time fetch and store a single
   * converter instance instead of racing on the null check.
   */
  public final synchronized TicketTypeConverters __ticketTypeConverters() {
    if (__ticketTypeConverters == null) {
      // Asks the database for its registered TicketTypeConverters instance; the result is cached
      // in the field and reused by every later call.
      __ticketTypeConverters = __db.getTypeConverter(TicketTypeConverters.class);
    }
    return __ticketTypeConverters;
  }

  /**
   * Lists the converter classes this DAO needs the database to provide, which is only
   * TicketTypeConverters.
   */
  public static List<Class<?>> requiredConverters() {
    return Arrays.asList(TicketTypeConverters.class);
  }
}
