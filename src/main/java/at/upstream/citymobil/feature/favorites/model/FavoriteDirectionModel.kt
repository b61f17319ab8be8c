/*
 * Holds one favorited direction of a line for both Moshi and Java serialization; an instance built
 * without a uuid gets a fresh random one.
 */
package at.upstream.citymobil.feature.favorites.model

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID

/**
 * Model class for a favorite direction of a line
 */
@JsonClass(generateAdapter = true)
data class FavoriteDirectionModel(
    val line: Line,
    val direction: String?,
    val towards: String? = "",
    val active: Boolean = false,
    val uuid: String = UUID.randomUUID().toString()
) : Serializable {
    companion object
}
