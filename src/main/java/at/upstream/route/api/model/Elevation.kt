/*
 * A height in meters, defaulting to 0.0 when the field is absent.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Elevation(
        public val inMeters: Double = 0.0
)
