/*
 * Pairs a required position with an elevation that may be null.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ElevationPoint(
        public val position: Position,
        public val elevation: Elevation?
)
