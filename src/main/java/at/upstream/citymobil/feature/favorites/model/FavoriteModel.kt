/*
 * Holds a saved favorite: its feature, title, optional icon and the line directions marked as
 * favorite, serialized through a generated Moshi adapter. uuid and createdAt are filled in when
 * not given.
 */
package at.upstream.citymobil.feature.favorites.model

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Model class for favorites.
 */
@JsonClass(generateAdapter = true)
data class FavoriteModel constructor(
    val uuid: String = UUID.randomUUID().toString(),
    val feature: Feature,
    val createdAt: Long = System.currentTimeMillis(),
    val title: String,
    var icon: Int? = null,
    var isFavorite: Boolean = false,
    var directionsWithLine: List<FavoriteDirectionModel> = emptyList()
) {
    /**
     * Computed once at construction: a non-null icon means LOCATION, a null icon means STOP; later
     * changes to icon do not update type.
     */
    val type: FavoriteType = if (icon != null) {
        FavoriteType.LOCATION
    } else {
        FavoriteType.STOP
    }

    @JsonClass(generateAdapter = false)
    enum class FavoriteType {
        LOCATION, STOP;

        override fun toString(): String {
            return name
        }
    }

    /**
     * Copied from feature at construction and not kept in sync with it afterwards.
     */
    var uniqueId: String = feature.uniqueId
}
