/*
 * Holds the list of campaigns read from the campaigns key of a response.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignsResponse(val campaigns: List<Campaign>)
