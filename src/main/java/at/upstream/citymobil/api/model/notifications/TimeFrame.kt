/*
 * Optional id and Time plus required activeDays and active values.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeFrame(
  var id: String? = null,
  var time: Time? = null,
  var activeDays: Int,
  var active: Boolean
)
