/*
 * Holds one journey result. Every property has a default, so a JSON object that lacks a field
 * still parses: id gets a new random UUID string, journeyId, start and end become null, and the
 * lists start empty.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.offer.OfferGroup
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID

/**
 * generateAdapter = true pairs this class with JourneyResponseJsonAdapter. Trips, nodes, edges and
 * offerGroups are var, so they can be replaced after parsing. Serializable lets the whole graph be
 * passed as a serialized Java object.
 */
@JsonClass(generateAdapter = true)
data class JourneyResponse(
    val id: String = UUID.randomUUID().toString(),
    val journeyId: Long? = null,
    val start: Feature? = null,
    val end: Feature? = null,
    var trips: List<Trip> = emptyList(),
    var nodes: List<Node> = emptyList(),
    var edges: List<Edge> = emptyList(),
    var offerGroups: List<OfferGroup> = emptyList(),
    val tickets: List<Ticket> = emptyList(),
    val trafficInfos: List<TrafficInfo> = emptyList(),
    val trafficInfoCategories: List<TrafficInfoCategory> = emptyList(),
    val scrollContexts: List<ScrollContext> = emptyList()
) : Serializable
