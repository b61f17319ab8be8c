/*
 * Defines the app's Room database over search history, favorites and favorite directions, plus the
 * migrations that carry an on-device schema from version 1 to 8. The companion's Migration objects
 * do the schema and data rewrites, and the 5→6 and 7→8 steps delegate to private helpers. Those
 * helpers read rows through a cursor, decode the stored JSON-like columns with Converters, and
 * write the rewritten ids back. When a helper hits any exception, it wipes the affected tables so
 * the upgrade can still finish. The migrations array gathers every step for registration.
 */
package at.upstream.citymobil.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb
import at.upstream.citymobil.model.db.SearchItemDb
import converters.Converters
import app.favorites.dao.FavoriteDao
import app.favorites.dao.FavoriteDirectionDao
import dao.SearchItemDao
import java.util.UUID
import timber.log.Timber

/**
 * Converters lets Room store SearchItemDb and feature objects as text columns; the version must
 * equal the end version of the last migration (8), or Room cannot find an upgrade path.
 */
@TypeConverters(Converters::class)
@Database(
    entities = [
        SearchItemDb::class,
        FavoriteDb::class,
        FavoriteDirectionDb::class,
    ],
    version = 8,
)
/**
 * Room generates the concrete subclass; each abstract accessor returns the DAO for one of the
 * three listed entities.
 */
abstract class UpstreamDatabase : RoomDatabase() {
    abstract fun searchItemDao(): SearchItemDao

    abstract fun favoriteDao(): FavoriteDao

    abstract fun favoriteDirectionDao(): FavoriteDirectionDao

    companion object {
        @JvmField
        val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) = with(database) {
                execSQL("ALTER TABLE tracking ADD COLUMN `clientId` TEXT")
            }
        }

        @JvmField
        val migration2To3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) = with(db) {
                // Existing rows get type 'LOCATION' and one shared random featureId, since the
                // default string is fixed when this SQL is built.
                execSQL("ALTER TABLE favorite ADD COLUMN `type` TEXT NOT NULL DEFAULT 'LOCATION'")
                execSQL("ALTER TABLE favorite ADD COLUMN `featureId` TEXT NOT NULL DEFAULT '${UUID.randomUUID()}'")
                // Copying each row's own uuid into featureId removes the shared default, so the
                // unique (type, featureId) index created next does not fail on duplicates.
                execSQL("UPDATE favorite SET featureId = uuid")
                execSQL("CREATE UNIQUE INDEX index_favorite_id ON favorite (type, featureId)")
            }
        }

        @JvmField
        val migration3To4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) = with(db) {
                execSQL("DROP TABLE tracking")
            }
        }

        /**
         * A direct path from version 1 that does the 2→3 work without adding clientId to a table
         * it then drops; the statements match 2→3 followed by 3→4.
         */
        @JvmField
        val migration1To4 = object : Migration(1, 4) {
            override fun migrate(db: SupportSQLiteDatabase) = with(db) {
                execSQL("DROP TABLE tracking")
                execSQL("ALTER TABLE favorite ADD COLUMN `type` TEXT NOT NULL DEFAULT 'LOCATION'")
                execSQL("ALTER TABLE favorite ADD COLUMN `featureId` TEXT NOT NULL DEFAULT '${UUID.randomUUID()}'")
                execSQL("UPDATE favorite SET featureId = uuid")
                execSQL("CREATE UNIQUE INDEX index_favorite_id ON favorite (type, featureId)")
            }
        }

        @JvmField
        val migration4To5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) = with(db) {
                // Creates the ticket table that 6→7 later drops; notReusable is the only NOT NULL
                // column besides the primary key.
                execSQL("CREATE TABLE IF NOT EXISTS ticket (" +
                    "`id` INTEGER, " +
                    "`externalBookingId` TEXT, " +
                    "`tenantReferenceId` TEXT, " +
                    "`externalId` TEXT, " +
                    "`updatedAt` INTEGER, " +
                    "`booking` TEXT, " +
                    "`price` INTEGER, " +
                    "`renderedTicket` TEXT, " +
                    "`imageMime` TEXT, " +
                    "`aztecCode` TEXT, " +
                    "`validFrom` TEXT, " +
                    "`validTo` TEXT, " +
                    "`numberPlate` TEXT, " +
                    "`vehicleInfo` TEXT, " +
                    "`title` TEXT, " +
                    "`notReusable` INTEGER NOT NULL, " +
                    "`vat` INTEGER, " +
                    "`ticketStatus` TEXT, " +
                    "`journeyType` TEXT, " +
                    "`productType` INTEGER, " +
                    "`validity` TEXT, " +
                    "PRIMARY KEY(`id`))")
            }
        }

        @JvmField
        val migration5To6 = object : Migration(5, 6) {
            // The two backfills run in sequence; each catches its own exceptions, so a failure in
            // search history does not stop the favorites backfill.
            override fun migrate(database: SupportSQLiteDatabase) {
                backfillSearchItemIds(database)
                backfillFavoriteFeatureIds(database)
            }
        }

        @JvmField
        val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) = with(database) {
                execSQL("DROP TABLE ticket")
            }
        }

        @JvmField
        val migration7To8 = object : Migration(7, 8) {
            // Search history is rebuilt before favorites; as in 5→6, each step handles its own
            // failure.
            override fun migrate(database: SupportSQLiteDatabase) {
                rebuildSearchHistory(database = database)
                rebuildFavorites(database = database)
            }
        }

        /**
         * Rewrites each searchHistory row so its stored item and itemId both use the location's
         * uniqueId.
         */
        private fun backfillSearchItemIds(database: SupportSQLiteDatabase) {
            val converters = Converters()
            try {
                val cursor = database.query("SELECT id, item FROM searchHistory")
                cursor.use { while (cursor.moveToNext()) {
                    val itemIndex = cursor.getColumnIndex("item")
                    val item: String? = if (cursor.isNull(itemIndex)) null else cursor.getString(itemIndex)
                    val id: String = cursor.getString(cursor.getColumnIndex("id"))

                    if (item != null) {
                        val searchItem = converters.searchItemFromString(item)
                        if (searchItem != null) {
                            // Rows whose item has no location, or no uniqueId, are skipped and
                            // keep their old item and itemId.
                            val model = searchItem.copy(id = searchItem.location?.uniqueId ?: continue)
                            val searchItemString = converters.searchItemToString(model)

                            // Bound arguments keep the serialized item from breaking the SQL; the
                            // row is matched by its original id.
                            database.execSQL(
                                "UPDATE searchHistory SET item = ?, itemId = ? WHERE id = ?",
                                arrayOf(searchItemString, model.id, id)
                            )
                        }
                    }
                } }
            } catch (e: Exception) {
                // Any failure during the scan, including a null id at getString, clears the whole
                // table, including rows already updated.
                database.execSQL("DELETE FROM searchHistory")
            }
        }

        /**
         * Sets each favorite's featureId to the uniqueId of its decoded feature; rows whose
         * feature is null or fails to decode keep their current featureId.
         */
        private fun backfillFavoriteFeatureIds(database: SupportSQLiteDatabase) {
            val converters = Converters()
            try {
                val cursor = database.query("SELECT uuid, feature FROM favorite")
                cursor.use { while (cursor.moveToNext()) {
                    val featureIndex = cursor.getColumnIndex("feature")
                    val featureString: String? = if (cursor.isNull(featureIndex)) null else cursor.getString(featureIndex)
                    val uuid = cursor.getString(cursor.getColumnIndex("uuid"))

                    if (featureString != null) {
                        val feature = converters.featureFromString(featureString)
                        if (feature != null) {
                            val featureId = feature.uniqueId
                            database.execSQL(
                                "UPDATE favorite SET featureId = ? WHERE uuid = ?",
                                arrayOf(featureId, uuid)
                            )
                        }
                    }
                } }
            } catch (e: Exception) {
                // On failure both tables are emptied, so no direction row is left pointing at a
                // deleted favorite.
                database.execSQL("DELETE FROM favorite")
                database.execSQL("DELETE FROM favoriteDirection")
            }
        }

        // Maps a legacy id to the "vao:" form; "null" and "vao:" ids pass unchanged, others map to null.
        private fun toVaoFeatureId(raw: String): String? {
            // For example "123#81" becomes "vao:123"; ids starting with "vao_" or in any other
            // form return null, which callers use to drop the row.
            return when {
                // The literal text "null" passes through so rebuildFavorites can keep such rows
                // unchanged.
                raw == "null" -> raw
                raw.startsWith("vao:") -> raw
                raw.endsWith("#81") -> "vao:${raw.removeSuffix("#81")}"
                raw.startsWith("vao_") -> null
                else -> null
            }
        }

        /**
         * Rebuilds searchHistory by converting each item's id to the "vao:" form, then reinserts
         * one row per resulting item id.
         */
        private fun rebuildSearchHistory(database: SupportSQLiteDatabase) {
            val converters = Converters()
            try {
                // Newest first, so the first row in each later group is the most recent.
                val cursor = database.query("SELECT id, item, itemId, title, createdAt, source FROM searchHistory order by createdAt DESC")
                val rebuilt = mutableListOf<ContentValues>()

                cursor.use { while (cursor.moveToNext()) {
                    val itemIndex = cursor.getColumnIndex("item")
                    val item: String? = if (cursor.isNull(itemIndex)) null else cursor.getString(itemIndex)
                    // Rows with no item or an undecodable item are not collected, so the delete
                    // below removes them.
                    if (item == null) continue
                    val searchItem = converters.searchItemFromString(item) ?: continue

                    val idIndex = cursor.getColumnIndex("id")
                    val id: String? = if (cursor.isNull(idIndex)) null else cursor.getString(idIndex)
                    val rawItemIdIdx = cursor.getColumnIndex("itemId")
                    val itemId: String? = if (cursor.isNull(rawItemIdIdx)) null else cursor.getString(rawItemIdIdx)
                    val titleIndex = cursor.getColumnIndex("title")
                    val title: String? = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                    val createdAtIndex = cursor.getColumnIndex("createdAt")
                    val createdAt: String? = if (cursor.isNull(createdAtIndex)) null else cursor.getString(createdAtIndex)
                    val sourceIndex = cursor.getColumnIndex("source")
                    val source: String? = if (cursor.isNull(sourceIndex)) null else cursor.getString(sourceIndex)

                    // Only the text before the first "-" is converted; "123#81-x" gives "123#81"
                    // and then "vao:123". A null itemId or an unconvertible id drops the row.
                    val oldItemId = itemId?.split("-")?.firstOrNull()
                    val newItemId = oldItemId?.let { toVaoFeatureId(it) } ?: continue

                    // The new id goes into the location's externalId, which is expected to feed
                    // location.uniqueId read below.
                    val vaoFeature = searchItem.location?.let { location ->
                        location.copy(
                            properties = location.properties?.copy(externalId = newItemId)
                        )
                    }
                    val newSearchItem = searchItem.copy(location = vaoFeature)
                    // Without a location the id becomes "", but the next line then skips that row,
                    // so no empty id is stored.
                    newSearchItem.id = newSearchItem.location?.uniqueId ?: ""

                    val finalItemId = newSearchItem.location?.uniqueId ?: continue
                    rebuilt += ContentValues().apply {
                        put("id", id)
                        put("item", converters.searchItemToString(newSearchItem))
                        put("itemId", finalItemId)
                        put("title", title)
                        put("createdAt", createdAt)
                        put("source", source)
                    }
                } }

                // The table is emptied before reinserting, so any row not collected above is gone
                // after this migration.
                database.execSQL("DELETE FROM searchHistory")

                // Keep only the newest entry per item id.
                rebuilt.groupBy { it.get("itemId") }.forEach { (_, items) ->
                    database.insert(
                        "searchHistory",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        items.first()
                    )
                }
            } catch (e: Exception) {
                Timber.e(e)
                database.execSQL("DELETE FROM searchHistory")
            }
        }

        /**
         * Rewrites favorites to "vao:" feature ids, keeps one favorite per new id, and deletes the
         * rest together with their directions.
         */
        private fun rebuildFavorites(database: SupportSQLiteDatabase) {
            val converters = Converters()
            try {
                // Ordering by createdAt DESC means the newest favorite wins when two map to the
                // same new featureId.
                val cursor = database.query("SELECT uuid, featureId, type, createdAt, title, feature, icon, favorite FROM favorite order by createdAt DESC")
                val keepUuids = mutableListOf<String>()
                val rebuilt = mutableListOf<ContentValues>()

                cursor.use { while (cursor.moveToNext()) {
                    val featureColumnIndex = cursor.getColumnIndex("feature")
                    val featureString: String? = if (cursor.isNull(featureColumnIndex)) null else cursor.getString(featureColumnIndex)
                    // Favorites with a missing or undecodable feature never enter keepUuids, so
                    // the deletes below remove them and their directions.
                    if (featureString == null) continue
                    val feature = converters.featureFromString(featureString) ?: continue

                    // uuid is read with getString without a null check; the result is used as the
                    // key for keep, delete and update.
                    val uuid = cursor.getString(cursor.getColumnIndex("uuid"))
                    val featureIdColumnIndex = cursor.getColumnIndex("featureId")
                    val featureId: String? = if (cursor.isNull(featureIdColumnIndex)) null else cursor.getString(featureIdColumnIndex)
                    val typeColumnIndex = cursor.getColumnIndex("type")
                    val type: String? = if (cursor.isNull(typeColumnIndex)) null else cursor.getString(typeColumnIndex)
                    val createdAtColumnIndex = cursor.getColumnIndex("createdAt")
                    val createdAt: String? = if (cursor.isNull(createdAtColumnIndex)) null else cursor.getString(createdAtColumnIndex)
                    val titleColumnIndex = cursor.getColumnIndex("title")
                    val title: String? = if (cursor.isNull(titleColumnIndex)) null else cursor.getString(titleColumnIndex)
                    val iconColumnIndex = cursor.getColumnIndex("icon")
                    val icon: String? = if (cursor.isNull(iconColumnIndex)) null else cursor.getString(iconColumnIndex)
                    val favoriteColumnIndex = cursor.getColumnIndex("favorite")
                    val favorite: String? = if (cursor.isNull(favoriteColumnIndex)) null else cursor.getString(favoriteColumnIndex)

                    val oldItemId = featureId?.split("-")?.firstOrNull()
                    val newFeatureId = oldItemId?.let { toVaoFeatureId(it) } ?: continue

                    // A featureId whose first segment is "null" keeps its row untouched: it is
                    // listed as kept but not rewritten.
                    if (newFeatureId == "null") {
                        keepUuids += uuid
                        continue
                    }

                    val newIdFeature = feature.copy(
                        properties = feature.properties?.copy(externalId = newFeatureId)
                    )

                    val newId = newIdFeature.uniqueId
                    // This is a linear scan over rows already rebuilt; a later, older favorite
                    // with the same new id is skipped and so is deleted below.
                    if (rebuilt.map { it.get("featureId") }.contains(newId)) continue

                    keepUuids += uuid

                    rebuilt += ContentValues().apply {
                        put("uuid", uuid)
                        put("feature", converters.featureToString(newIdFeature))
                        put("featureId", newId)
                        put("type", type)
                        put("createdAt", createdAt)
                        put("title", title)
                        put("icon", icon)
                        put("favorite", favorite)
                    }
                } }

                // Directions are removed before favorites so that none remain for a deleted uuid;
                // each uuid is quoted with its single quotes doubled so it stays a literal in the
                // IN list.
                database.execSQL("DELETE FROM favoriteDirection where stopModelId not in (${keepUuids.joinToString(separator = ",", transform = { "'${it.replace("'", "''")}'" })})")
                // Deletes every favorite not collected as kept; an empty keep list leaves the IN
                // list empty.
                database.execSQL("DELETE FROM favorite where uuid not in (${keepUuids.joinToString(separator = ",", transform = { "'${it.replace("'", "''")}'" })})")

                // Rows still exist, so they are updated in place by uuid; with REPLACE, a
                // uniqueness conflict makes SQLite delete the other conflicting row instead of
                // aborting.
                rebuilt.forEach { values ->
                    database.update(
                        "favorite",
                        SQLiteDatabase.CONFLICT_REPLACE,
                        values,
                        "uuid = ?",
                        arrayOf(values.getAsString("uuid")),
                    )
                }
            } catch (e: Exception) {
                // The error is logged and both tables are emptied, directions first, matching the
                // order used on success.
                Timber.e(e)
                database.execSQL("DELETE FROM favoriteDirection")
                database.execSQL("DELETE FROM favorite")
            }
        }

        /**
         * Collects all eight Migration objects; both 1→2 and 1→4 are included, so an upgrade from
         * version 1 has either path available.
         */
        val migrations = arrayOf(
            migration1To2,
            migration1To4,
            migration2To3,
            migration3To4,
            migration4To5,
            migration5To6,
            migration6To7,
            migration7To8,
        )
    }
}
