/*
 * Room result type that pairs one FavoriteDb row with every FavoriteDirectionDb whose stopModelId
 * matches that favorite's uuid.
 */
package relation

import androidx.room.Embedded
import androidx.room.Relation
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb

/**
 * A favorite with the directions stored for it.
 */
open class FavoriteWithDirections {

    @Embedded
    lateinit var database: FavoriteDb

    @Relation(parentColumn = "uuid", entityColumn = "stopModelId")
    var directions: List<FavoriteDirectionDb> = emptyList()
}
