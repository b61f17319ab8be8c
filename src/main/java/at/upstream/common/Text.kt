/*
 * Holds text that can travel through a Parcel and be resolved later against a Context: nothing, a
 * formatted string resource, or a formatted plural resource. Res and Quantity compare their vararg
 * arguments by content. They parcel those arguments through the shared
 * writeArguments/readArguments pair, which writes a byte-sized count and then each value via
 * Parcel.writeValue. Each subclass's private Parcel constructor must read fields in the order
 * writeToParcel wrote them.
 */
package at.upstream.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

sealed class Text : Parcelable {

    abstract fun resolve(context: Context): CharSequence

    object Empty : Text() {

        override fun describeContents() = 0

        override fun resolve(context: Context) = ""

        /**
         * Writes one int that createFromParcel reads and discards, so writes and reads stay
         * symmetric although the object carries no data.
         */
        override fun writeToParcel(out: Parcel, i: Int) = with(out) { writeInt(1) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Empty> {

            override fun createFromParcel(parcel: Parcel): Empty {
                parcel.readInt()
                return Empty
            }

            override fun newArray(size: Int): Array<Empty?> = arrayOfNulls(size)

        }

    }

    class Res(@StringRes val resId: Int, vararg val arguments: Any?) : Text() {

        override fun resolve(context: Context) = context.getString(resId, *arguments)

        /**
         * Kotlin arrays compare by identity, so contentEquals makes two Res with equal arguments
         * equal; hashCode matches this through contentHashCode.
         */
        override fun equals(other: Any?) = other === this || other is Res
                && resId == other.resId && arguments.contentEquals(other.arguments)

        override fun hashCode() = 31 * resId + arguments.contentHashCode()

        override fun writeToParcel(dest: Parcel, i: Int) {
            with(dest) {
                writeInt(resId)
                writeArguments(arguments, dest)
            }
        }

        /**
         * Reads resId before the arguments, matching writeToParcel's order.
         */
        private constructor(parcel: Parcel) : this(parcel.readInt(), *readArguments(parcel))

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Res> {

            override fun createFromParcel(parcel: Parcel) = Res(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Res>(size)

        }

    }

    class Quantity(val pluralsId: Int,
                   val quantity: Int,
                   vararg val arguments: Any?) : Text() {

        override fun resolve(context: Context) = context.resources
                .getQuantityString(pluralsId, quantity, *arguments)

        override fun equals(other: Any?) = other === this || other is Quantity
                && pluralsId == other.pluralsId
                && quantity == other.quantity
                && arguments.contentEquals(other.arguments)

        override fun hashCode() = (31 * pluralsId + quantity) * 31 + arguments.contentHashCode()

        override fun writeToParcel(dest: Parcel, i: Int) {
            with(dest) {
                writeInt(pluralsId)
                writeInt(quantity)
                writeArguments(arguments, dest)
            }
        }

        private constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                *readArguments(parcel)
        )

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Quantity> {

            override fun createFromParcel(parcel: Parcel) = Quantity(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Quantity>(size)

        }

    }

    companion object {

        private fun writeArguments(os: Array<out Any?>, parcel: Parcel) {
            // The count is stored as a single byte, and readArguments reads it back the same way.
            parcel.writeByte(os.size.toByte())
            for (o in os) {
                parcel.writeValue(o)
            }
        }

        private fun readArguments(parcel: Parcel): Array<Any?> {
            val arguments = arrayOfNulls<Any>(parcel.readByte().toInt())
            for (i in arguments.indices) {
                // Res and Quantity both pass Res's class loader, which readValue uses to rebuild
                // Parcelable or Serializable arguments.
                arguments[i] = parcel.readValue(Res::class.java.classLoader)
            }
            return arguments
        }

    }

}
