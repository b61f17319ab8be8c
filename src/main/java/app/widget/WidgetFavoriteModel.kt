/*
 * Serializable data holder for a favorite: its external id, title, optional geometry, direction
 * lists grouped under string keys, realtime details and traffic info.
 */
package app.widget

import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel

import java.io.Serializable

data class WidgetFavoriteModel(
    val externalId: String,
    val title: String,
    val geometry: Geometry?,
    val favoriteDirections: Map<String, List<FavoriteDirectionModel>>,
    val realTimeDetails: List<RealtimeDetail>,
    val trafficInfo: List<TrafficInfo>
) : Serializable
