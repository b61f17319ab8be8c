/*
 * Holds the parts of an address as nullable strings and lets it travel in a Parcel between Android
 * components.
 */
package at.upstream.search

import android.os.Parcel
import android.os.Parcelable

data class AddressReference(
        var street: String? = null,
        var detail: String? = null,
        var city: String? = null,
        var zip: String? = null,
        var country: String? = null) : Parcelable {

    /**
     * Reads the five fields in the same order writeToParcel writes them, so both must change
     * together. A field written as null reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(street)
        parcel.writeString(detail)
        parcel.writeString(city)
        parcel.writeString(zip)
        parcel.writeString(country)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when unparcelling, and it delegates to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AddressReference> {
        override fun createFromParcel(parcel: Parcel): AddressReference {
            return AddressReference(parcel)
        }

        override fun newArray(size: Int): Array<AddressReference?> {
            return arrayOfNulls(size)
        }
    }
}
