/*
 * Holds six optional string fields that Moshi reads through a generated adapter, each defaulting
 * to null when absent.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationAttributeProperty(
        val title: String? = null,
        val description: String? = null,
        val name: String? = null,
        val value: String? = null,
        val type: String? = null,
        val category: String? = null
)
