/*
 * Wraps every adapter Moshi would otherwise choose in one that logs any exception to Timber and
 * rethrows it, so failures are recorded without changing results. create never returns null, so it
 * applies to every type; each read and write goes through the wrapper first and then the real
 * adapter.
 */
package at.upstream.citymobil.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import timber.log.Timber

class LoggingAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        try {
            // nextAdapter starts the lookup after this factory, which keeps it from wrapping its
            // own wrapper; lookup failures are logged and rethrown too.
            LoggingJsonAdapter(moshi.nextAdapter(this, type, annotations))
        } catch (e: Exception) {
            Timber.e(e)
            throw e
        }

    class LoggingJsonAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? =
            try {
                delegate.fromJson(reader)
            } catch (e: Exception) {
                Timber.e(e)
                throw e
            }

        override fun toJson(writer: JsonWriter, value: Any?) {
            try {
                delegate.toJson(writer, value)
            } catch (e: Exception) {
                Timber.e(e)
                throw e
            }
        }
    }
}
