/*
 * Room row for one favorite, built from a FavoriteModel. The unique index on type and featureId
 * allows at most one row per type and feature, and uuid is the key that direction rows point to.
 */
package at.upstream.citymobil.feature.favorites.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.favorites.model.FavoriteModel

@Entity(
        tableName = "favorite",
        indices = arrayOf(Index(
                value = ["type", "featureId"],
                unique = true
        ))
)
class FavoriteDb() {
    @PrimaryKey
    var uuid: String = ""
    var featureId: String = ""
    var type: FavoriteModel.FavoriteType = FavoriteModel.FavoriteType.LOCATION
    var subtitle: String = ""
    var feature: Feature? = null
    var timestamp: Long? = null
    var sortIndex: Int? = null
    var pinned: Boolean = false

    // Room builds rows with the no-arg constructor. This one copies a model, storing title as
    // subtitle, icon as sortIndex, createdAt as timestamp and isFavorite as pinned.
    @Ignore
    constructor(itemModel: FavoriteModel) : this() {
        uuid = itemModel.uuid
        type = itemModel.type
        featureId = itemModel.uniqueId
        feature = itemModel.feature
        timestamp = itemModel.createdAt
        subtitle = itemModel.title
        sortIndex = itemModel.icon
        pinned = itemModel.isFavorite
    }

    companion object

}
