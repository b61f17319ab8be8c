/*
 * A location reference with an id and a display name, parcelable so it can be passed between
 * Android components.
 */
package at.upstream.search

import android.os.Parcel
import android.os.Parcelable
import at.upstream.common.Named

data class OfferLocationReference(val id: String, override val displayName: String)
    : Named, Parcelable {

    /**
     * The !! asserts the non-null strings that writeToParcel always writes. The reads must keep
     * the id-then-displayName order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfferLocationReference> {
        override fun createFromParcel(parcel: Parcel): OfferLocationReference {
            return OfferLocationReference(parcel)
        }

        override fun newArray(size: Int): Array<OfferLocationReference?> {
            return arrayOfNulls(size)
        }
    }
}
