/*
 * Pairs a string id with a display name and parcels both strings in field order. Reading them back
 * in the same order throws if either read returns null.
 */
package at.upstream.common

import android.os.Parcel
import android.os.Parcelable

data class StringItemReference(
        val id: String,
        override val displayName: String
) : Named, Parcelable {

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(displayName)
    }

    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StringItemReference> {

        override fun createFromParcel(parcel: Parcel) = StringItemReference(parcel)

        override fun newArray(size: Int) = arrayOfNulls<StringItemReference>(size)

    }

}
