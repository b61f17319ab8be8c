/*
 * One entry of the license list; every text and list field may be absent, and
 * displayCopyrightSymbol is true unless a note sets it.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenseNoteModel(
    val dependency: String? = null,
    val description: String? = null,
    val developers: List<String>? = null,
    val licenses: List<License>? = null,
    val project: String? = null,
    val url: String? = null,
    val version: String? = null,
    val year: String? = null,
    val displayCopyrightSymbol: Boolean = true
)
