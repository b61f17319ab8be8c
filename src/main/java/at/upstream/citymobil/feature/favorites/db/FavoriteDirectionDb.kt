/*
 * Room row for one line and direction saved under a favorite, linked through stopModelId to that
 * favorite's uuid.
 */
package at.upstream.citymobil.feature.favorites.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel

/**
 * Deleting a favorite row also deletes its direction rows through the cascade. The index on
 * stopModelId lets lookups by parent favorite avoid scanning the whole table.
 */
@Entity(
        tableName = "favoriteDirection",
        foreignKeys = arrayOf(ForeignKey(
                entity = FavoriteDb::class,
                parentColumns = arrayOf("uuid"),
                childColumns = arrayOf("stopModelId"),
                onDelete = ForeignKey.CASCADE
        )),
        indices = arrayOf(Index(value = ["stopModelId"]))
)
class FavoriteDirectionDb() {
    @PrimaryKey
    var uuid: String = ""
    var stopModelId: String = ""
    var line: Line? = null
    var directionName: String? = ""
    var destination: String? = ""

    @Ignore
    constructor(uid: String, directionModel: FavoriteDirectionModel) : this() {
        uuid = directionModel.uuid
        stopModelId = uid
        line = directionModel.line
        directionName = directionModel.direction
        destination = directionModel.towards
    }

    companion object
}
