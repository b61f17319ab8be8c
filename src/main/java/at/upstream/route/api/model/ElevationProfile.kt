/*
 * A list of elevation points that defaults to empty when absent.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ElevationProfile(
        public val elevationPoints: List<ElevationPoint> = emptyList()
)
