/*
 * Builds location search requests limited to a single location group, and can be parcelled because
 * only the group id is needed to rebuild it. createRequest fills the request from this instance's
 * groupId.
 */
package at.upstream.search

import android.os.Parcel
import android.os.Parcelable
import at.upstream.citymobil.api.model.location.Sort
import at.upstream.citymobil.api.model.location.request.LocationRequest
import app.search2.LocationSearchProvider

class LocationGroupIdRequestFactory(val groupId: Long) : LocationSearchProvider.LocationRequestFactory {
    override fun createRequest(query: String): LocationRequest {
        return buildLocationRequest(query, groupId)
    }

    /**
     * Takes the group id as a parameter, so it can also build a request for a different group.
     * Results are sorted with vao set and capped at 15 entries.
     */
    fun buildLocationRequest(query: String?, groupId: Long): LocationRequest {
        val request = LocationRequest()
        request.search = query
        request.sort = Sort().apply {
            vao = true
        }
        request.locationGroups = setOf(groupId)
        request.limit = 15
        return request
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only groupId is written, and CREATOR reads that single long back to recreate an equal
        // factory.
        out.writeLong(groupId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationGroupIdRequestFactory> = object : Parcelable.Creator<LocationGroupIdRequestFactory> {
            override fun createFromParcel(parcel: Parcel): LocationGroupIdRequestFactory {
                return LocationGroupIdRequestFactory(parcel.readLong())
            }

            override fun newArray(size: Int): Array<LocationGroupIdRequestFactory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
