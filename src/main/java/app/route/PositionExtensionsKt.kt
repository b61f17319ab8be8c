/*
 * Converts route API positions into Maps LatLng values.
 */
package app.route

import at.upstream.route.api.model.Position

import com.google.android.gms.maps.model.LatLng

fun Position.toLatLng(): LatLng = LatLng(lat, lng)
