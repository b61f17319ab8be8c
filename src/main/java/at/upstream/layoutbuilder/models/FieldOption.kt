/*
 * Form field option; a missing id or name becomes an empty string.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FieldOption(
    val id:String = "",
    val name: String = ""
)
