/*
 * Groups optional property lists and service names, each defaulting to null when its key is
 * missing from JSON.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationAttributes(
        val properties: List<LocationAttributeProperty>? = null,
        val metaDescription: List<LocationAttributeProperty>? = null,
        val services: List<String>? = null
)
