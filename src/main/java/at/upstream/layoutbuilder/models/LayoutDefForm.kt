/*
 * Holds a named form and its list of field definitions for Moshi.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutDefForm(
    val name: String,
    val fields: List<LayoutDefField>,
)
