/*
 * Builds a LatLng from coordinates stored longitude first, and gives null when there are fewer
 * than two values.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.location.Feature
import com.google.android.gms.maps.model.LatLng

inline val Feature.latLng: LatLng?
    get() = geometry?.coordinates?.takeIf { it.size > 1 }?.let { LatLng(it[1], it[0]) }
