/*
 * Top-level form list response; version defaults to -1 when absent.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllFormsResponse(
    val status: String,
    val version: Int = -1,
    val forms: List<LayoutDefForm>,
    val form_version: Int
)
