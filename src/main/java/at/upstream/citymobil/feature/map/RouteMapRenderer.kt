package at.upstream.citymobil.feature.map

import androidx.core.content.ContextCompat
import app.route.getLegColor
import app.route.getLegMarker
import app.route.toLatLng
import at.upstream.citymobil.App
import at.upstream.citymobil.common.MarkerUtil
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Resource
import at.upstream.common.dpToPx
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.TravelMode
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.maps.android.PolyUtil
import timber.log.Timber

/**
 * Helper class for rendering routes on a Google Map
 *
 * This class is responsible for drawing routes, legs and markers
 */
class RouteMapRenderer(
  private val map: GoogleMap,
  routeViewModel: RouteViewModel
) {

  // Store references to the currently drawn polylines
  private val polylines = mutableListOf<Polyline>()
  // Store references to the currently drawn markers
  private val markers = mutableListOf<Marker>()

  // Helper for bounds calculation, recreated on every route update
  private lateinit var boundsBuilder: LatLngBounds.Builder

  // Add a colored marker at the specified position
  private fun addColoredMarker(
    latLng: LatLng,
    colorId: Int,
    active: Boolean
  ) {
    // Only markers that were actually added are kept, so clearRoute can remove them later.
    map.addMarker(
      MarkerOptions()
        .position(latLng)
        .anchor(0.5f, 0.5f)
        .flat(true)
        .icon(
          BitmapDescriptorFactory.fromBitmap(
            MarkerUtil.createDotBitmap(
              active,
              ContextCompat.getColor(App.instance, colorId)
            )
          )
        )
    )?.let(markers::add)
  }

  // Draw a leg (segment of the route) on the map
  private fun drawLeg(routeUuid: String, leg: Leg, selected: Boolean) {
    val path = PolyUtil.decode(leg.polyline)
    // The selected leg is wider and has a higher zIndex so it draws above the others. Only
    // unselected polylines take clicks.
    val options = PolylineOptions()
      .addAll(path)
      .width((if (selected) 6 else 3).dpToPx().toFloat())
      .zIndex(if (selected) 1f else 0f)
      .clickable(!selected)
      .color(
        ContextCompat.getColor(
          App.instance,
          if (selected) leg.getLegColor() else R.color.route_not_selected
        )
      )

    // Walk and transfer legs of the selected route are dotted with round ends, and all other legs
    // are solid.
    if (selected && (leg is Leg.WalkLeg || leg is Leg.TransferLeg)) {
      options.pattern(
        listOf(
          Dot(),
          Gap(2.dpToPx().toFloat())
        )
      )
      options.endCap(RoundCap())
      options.startCap(RoundCap())
    }

    map
      .addPolyline(options)
      .apply {
        // The tag holds the route uuid, linking the polyline to its route.
        tag = routeUuid
      }
      ?.let {
        polylines.add(it)
      }
    // Only the selected route's points go into the camera bounds, so unselected routes can lie
    // partly off screen.
    if (selected) {
      path.forEach {
        boundsBuilder.include(it)
      }
    }
  }

  // Add the marker for a specific leg, if the leg has one
  private fun addLegMarker(latLng: LatLng, leg: Leg) {
    leg.getLegMarker()?.let {
      addIconMarker(latLng, it)
    }
  }

  // Add a marker with a specified icon at the given position
  private fun addIconMarker(
    latLng: LatLng,
    icon: BitmapDescriptor,
    zIndex: Float = 0f
  ) {
    // With anchor (0.25, 1.0), the point sits at the icon's bottom edge, a quarter of the width
    // from the left.
    map.addMarker(
      MarkerOptions()
        .position(latLng)
        .anchor(0.25f, 1.0f)
        .icon(icon)
        .zIndex(zIndex)
    )?.let(markers::add)
  }

  // Draw a complete route on the map
  private fun drawRoute(route: Route, sortOrder: RouteViewModel.SortOrder, selected: Boolean) {
    route.legs.forEachIndexed { index, leg ->
      drawLeg(route.uuid, leg, selected)
      if (selected) {
        // The start dot of the first leg is drawn as active. Each later leg start gets an inactive
        // dot in its leg color.
        addColoredMarker(
          leg.from.position.toLatLng(),
          leg.getLegColor(),
          index == 0
        )
        addLegMarker(leg.from.position.toLatLng(), leg)
      }
    }
    // Every drawn route gets an active destination dot, not just the selected one.
    addColoredMarker(route.to.position.toLatLng(), R.color.colorPrimary, true)

    // zIndex 20 keeps the selected route's destination pin above the pins of the other routes.
    addIconMarker(
      route.to.position.toLatLng(),
      MarkerUtil.createRouteMarker(App.instance, R.drawable.map_pin_citymobil_normal, route, sortOrder),
      if (selected) 20f else 0f
    )
  }

  // Remove all routes and markers from the map
  fun clearRoute() {
    // Objects are removed from the map before the lists are emptied. Otherwise they would stay
    // drawn with no reference left.
    polylines.forEach(Polyline::remove)
    markers.forEach(Marker::remove)
    polylines.clear()
    markers.clear()
  }

  // Draw multiple routes on the map, with the selected route highlighted
  private fun drawRoutes(
    routes: List<Route>,
    selectedRouteUuid: String?,
    sortOrder: RouteViewModel.SortOrder,
    maxRoutes: Int
  ) {
    // The selected route, if present, is drawn first. The remaining slots go to other routes in
    // their given order. With maxRoutes 3 and a selected route, that is 1 + 2 others. With no
    // match, the first three others are drawn.
    val drawnRoutes = routes
      .filter { it.uuid == selectedRouteUuid }
      .toMutableList()
    drawnRoutes.addAll(
      routes
        .filter { it.uuid != selectedRouteUuid }
        .take(maxRoutes - drawnRoutes.size)
    )
    // Index 0 is drawn as selected even when selectedRouteUuid matched nothing, so some route is
    // always highlighted.
    drawnRoutes.forEachIndexed { index, route ->
      drawRoute(route, sortOrder, index == 0)
    }
    updateCameraBounds()
  }

  // Update the camera to show all drawn routes
  fun updateCameraBounds() {
    // With nothing drawn, the camera is not moved.
    if (polylines.isNotEmpty()) {
      try {
        // build() throws when no point was included, for example when the drawn route has no legs.
        // The catch logs it and leaves the camera where it is.
        val bounds = boundsBuilder.build()
        map.animateCamera(
          CameraUpdateFactory.newLatLngBounds(
            bounds,
            App.instance.resources.getDimensionPixelSize(R.dimen.map_bounds_padding)
          )
        )
      } catch (t: Throwable) {
        Timber.d(t, "updateCameraBounds: Error building bounds")
      }
    }
  }

  // Main method to update and draw routes on the map
  fun updateRoutes(
    result: Resource<Map<TravelMode, List<Route>>>,
    selectedRouteUuid: String?,
    sortOrder: RouteViewModel.SortOrder,
    screenState: MapStateHolder.MapScreen
  ) {
    Timber.d("updateRoute $result")
    val showRoutes = screenState in listOf(MapStateHolder.MapScreen.Route, MapStateHolder.MapScreen.RouteDetail)
    // The detail screen shows only the selected route and the route list shows up to 3. Every
    // other screen just clears the map.
    val maxRoutes = if (screenState == MapStateHolder.MapScreen.RouteDetail) 1 else 3
    // The clear runs on every update, so leaving the route screens removes the old drawing.
    clearRoute()

    if (showRoutes) {
      // A new builder is made for each update and only while routes are shown, because drawLeg
      // feeds it and it must hold only the points of the routes drawn this time.
      boundsBuilder = LatLngBounds.builder()
      (result as? Resource.Success)?.let { resource ->
        drawRoutes(
          routes = resource.value.values.flatten(),
          selectedRouteUuid = selectedRouteUuid,
          sortOrder = sortOrder,
          maxRoutes = maxRoutes
        )
      }
    }
  }
}
