/*
 * Immutable Moshi model for one realtime record. It holds planned and realtime dates, text fields,
 * and a countdown that is never null and defaults to 0.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

/**
 * Serializable, so instances can go through Java serialization.
 */
@JsonClass(generateAdapter = true)
data class RealtimeData(
	val plantime: Date? = null,
	val realtime: Date? = null,
	val towards: String? = null,
	val platform: String? = null,
	val countdown: Int = 0,
	val barrierFree: Boolean? = null,
	val firstLast: String? = null,
): Serializable
