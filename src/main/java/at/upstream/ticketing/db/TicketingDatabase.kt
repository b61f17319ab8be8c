/*
 * Room database that holds only the ticket table, with TicketTypeConverters applied to its
 * columns.
 */
package at.upstream.ticketing.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import app.ticket.dao.TicketDao
import at.upstream.ticketing.di.TicketTypeConverters

@Database(
    entities = [TicketDb::class],
    version = 1
)
@TypeConverters(TicketTypeConverters::class)
abstract class TicketingDatabase : RoomDatabase() {
    abstract fun ticketDao(): TicketDao

    companion object {
        /**
         * Empty while the schema is at version 1. A higher version needs a matching Migration
         * here, because TicketingImplModule passes this array to the builder.
         */
        val migrations = arrayOf<Migration>()
    }
}
