/*
 * Builds Google map overlays and marker icons for features. createCircle and createMarker either
 * add a new overlay to the map or move the one passed in, so callers keep the returned object and
 * pass it back on later calls. The marker sits just inside the circle's edge. Icons come from
 * drawable resources, tinted with the primary colour through tintedBitmapDescriptor and
 * drawableToBitmap2, or from partner pin files. getMapMarker picks a feature's icon by trying
 * several sources in a fixed order.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.feature.map.MapMarkerManager.FeatureMarkerData
import at.upstream.citymobil.repository.MdlResourceRepository
import at.upstream.common.dpToPx
import at.upstream.linzmobil.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil

import java.io.File

import timber.log.Timber

/**
 * Helpers for drawing circles, markers and marker icons on a Google map.
 */
object MapUtil {

    /**
     * Returns null when no circle is passed and map is null. When a circle is passed, only its
     * centre moves; its radius and style stay as they were.
     */
    fun createCircle(
        map: GoogleMap?,
        context: Context,
        radius: Double,
        location: LatLng,
        circle: Circle?
    ): Circle? {
        // The stroke alpha of 0xA0 (160 of 255) draws the dashed outline partly transparent.
        return if (circle == null) {
            map?.addCircle(
                CircleOptions()
                    .center(location)
                    .radius(radius)
                    .strokeWidth(3.dpToPx().toFloat())
                    .clickable(false)
                    .strokeColor(
                        ColorUtils.setAlphaComponent(
                            ContextCompat.getColor(
                                context,
                                R.color.colorPrimary
                            ), 0xA0
                        )
                    )
                    .strokePattern(listOf(Gap(3.dpToPx().toFloat()), Dash(3.dpToPx().toFloat())))
            )
        } else {
            circle.center = location
            circle
        }
    }

    /**
     * When a marker is passed, only its position is updated and its icon stays the same, so a
     * changed iconResId has no effect on reuse.
     */
    fun createMarker(
        map: GoogleMap?,
        context: Context,
        radius: Double,
        iconResId: Int,
        location: LatLng,
        marker: Marker?
    ): Marker? {
        // Places the marker on the circle's edge, heading 150 degrees from the centre
        val offsetLocation = SphericalUtil.computeOffset(location, radius - 6.dpToPx(), 150.0)
        // A new marker is anchored at its centre and laid flat, so the offset point is the icon's
        // middle.
        return if (marker == null) {
            map?.addMarker(
                MarkerOptions()
                    .position(offsetLocation)
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(tintedBitmapDescriptor(context, iconResId))
            )
        } else {
            marker.position = offsetLocation
            marker
        }
    }

    /**
     * Drawables with no intrinsic size report zero or a negative width or height. For these, a 1x1
     * bitmap is used, because Bitmap.createBitmap rejects sizes below one pixel.
     */
    fun drawableToBitmap2(drawable: Drawable): Bitmap {
        val bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(
                1,
                1,
                Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        // Setting the bounds to the canvas size makes the drawable fill the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun bitmapDescriptorFromResource(@DrawableRes tempResId: Int): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(tempResId)
    }

    /**
     * The drawable is loaded from the application context, but the tint colour is read from the
     * context that is passed in.
     */
    fun tintedBitmapDescriptor(context: Context, @DrawableRes resId: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(App.appContext(), resId)
        if (drawable == null) {
            Timber.w("getBitmapDescriptorTinted - drawable null")
            // The fallback icon is the untinted resource.
            return BitmapDescriptorFactory.fromResource(resId)
        }
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, R.color.colorPrimary))
        return BitmapDescriptorFactory.fromBitmap(drawableToBitmap2(wrapped))
    }

    /**
     * Tries icon sources in order and returns the first that matches. First comes the partner's
     * pin file, then a line marker for tracked location groups, then the operator's marker, then
     * the address/POI pin. Anything else falls back to the default operator pin.
     */
    fun getMapMarker(data: FeatureMarkerData, context: Context, mdlRepository: MdlResourceRepository): BitmapDescriptor {
        val f = data.getFeature().feature
        val partner = f.properties?.partner
        if (!partner.isNullOrEmpty()) {
            var file: File? = null
            when (data.getMarkerType()) {
                // A null marker type is treated as the normal pin.
                null, MarkerResource.PinState.NORMAL -> {
                    file = mdlRepository.getMapPinNormalFile(partner)
                }
                MarkerResource.PinState.SELECTED -> {
                    file = mdlRepository.getMapPinSelectedFile(partner)
                }
            }
            // If the repository has no file, the code falls through to the resource-based sources.
            if (file != null) {
                return BitmapDescriptorFactory.fromPath(file.absolutePath)
            }
        }

        if (f.isInTrackedLocationGroup) {
            f.properties?.lines?.let { lines ->
                MarkerUtil.getMarkerForLines(lines)?.iconFor(data.getMarkerType())?.let {
                    val bitmapDescriptor = if (data.isVisible) {
                        BitmapDescriptorFactory.fromResource(it)
                    } else {
                        // decodeResource returns an immutable bitmap. The mutable ARGB_8888 copy
                        // is what applyFilters receives.
                        val bitmap = BitmapFactory.decodeResource(context.resources, it).copy(Bitmap.Config.ARGB_8888, true)
                        BitmapDescriptorFactory.fromBitmap(
                            ImageUtil.applyFilters(
                                bmp = bitmap,
                                contrast = 40f,
                                brightness = -30f
                            )
                        )
                    }
                    return bitmapDescriptor
                }
            }
        }
        OperatorUtil.findOperatorByLocationGroupId(f.properties?.locationGroupId)?.let {
            MarkerUtil.getOperatorMarker(it)?.let {
                return bitmapDescriptorFromResource(it.iconFor(data.getMarkerType()))
            }
        }
        // Comparing with true makes a null locationGroupType skip this branch.
        if (f.properties?.locationGroupType?.let { LocationGroupType.isAddressOrPoi(it) } == true) {
            // getValue(null) throws NoSuchElementException if the map has no entry for a null key.
            return bitmapDescriptorFromResource(MarkerResource.citymobilPins.getValue(null).iconFor(data.getMarkerType()))
        }
        Timber.w("getMapMarker not found for ${data.getFeature()}")
        return bitmapDescriptorFromResource(MarkerResource.operatorPins.getValue(null).iconFor(data.getMarkerType()))
    }
}
