/*
 * Holds one optional Boolean flag, time, read from and written to JSON.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Taxi (
  public var time: Boolean? = null
)
