/*
 * Serializable pair of optional name and value strings, both defaulting to null, with a companion
 * string constant EXIT.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Attribute(

    val name: String? = null,
    val value: String? = null


) : Serializable{
    companion object {
        const val EXIT = "ND"
    }
}
