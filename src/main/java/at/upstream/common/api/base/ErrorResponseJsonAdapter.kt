/*
 * Converts ErrorResponse to and from JSON with Moshi. httpStatusCode and server are required: a
 * JSON null for either throws at once, and a missing key throws after the object is read. error
 * and fields are optional and tracked in a bitmask. When both appear, the primary constructor is
 * used; otherwise a reflected defaults constructor, cached in constructorRef, fills in the absent
 * ones. Writing emits all four keys in a fixed order.
 */
package at.upstream.common.api.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<at.upstream.common.api.base.ErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("httpStatusCode", "server",
      "error", "fields")

  private val httpStatusCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "httpStatusCode")

  private val serverAdapter: JsonAdapter<ErrorResponse.Server> =
      moshi.adapter(at.upstream.common.api.base.ErrorResponse.Server::class.java, emptySet(), "server")

  private val errorAdapter: JsonAdapter<ErrorResponse.Error?> =
      moshi.adapter(at.upstream.common.api.base.ErrorResponse.Error::class.java, emptySet(), "error")

  private val fieldsAdapter: JsonAdapter<List<ErrorResponse.Field>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, at.upstream.common.api.base.ErrorResponse.Field::class.java),
      emptySet(), "fields")

  /**
   * It is resolved on the first decode that lacks error or fields and is then reused. The volatile
   * field makes the cached reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<at.upstream.common.api.base.ErrorResponse>? = null

  override fun fromJson(reader: JsonReader): ErrorResponse {
    var mask0 = -1
    // Required values are held in nullable locals, so a key that never appears stays null and can
    // be reported by Util.missingProperty.
    var httpStatusCode: Int? = null
    var server: ErrorResponse.Server? = null
    var error: ErrorResponse.Error? = null
    var fields: List<ErrorResponse.Field>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null value fails here with Util.unexpectedNull. Required keys clear no
          // mask bit because they have no default.
          httpStatusCode = httpStatusCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "httpStatusCode", "httpStatusCode", reader)
        }
        1 -> {
          server = serverAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server", "server", reader)
        }
        2 -> {
          // Reading error clears bit 2, and reading fields clears bit 3, even when the JSON value
          // is null.
          error = errorAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          fields = fieldsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
      }
    }
    reader.endObject()
    // Only bits 2 and 3 are ever cleared, so -1 minus 4 and 8 gives -13, which means both error
    // and fields appeared. Bits 0 and 1 stay set for every input.
    if (mask0 == -13) {
      // All parameters with defaults are present.
      return ErrorResponse(
          httpStatusCode = httpStatusCode ?: throw Util.missingProperty("httpStatusCode", "httpStatusCode",
              reader),
          server = server ?: throw Util.missingProperty("server", "server", reader),
          error = error,
          fields = fields
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<ErrorResponse> = constructorRef ?:
          at.upstream.common.api.base.ErrorResponse::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, at.upstream.common.api.base.ErrorResponse.Server::class.java,
          at.upstream.common.api.base.ErrorResponse.Error::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // For example, {"httpStatusCode":404,"server":{...}} leaves mask0 at -1, so error and fields
      // take their null defaults. A missing server still throws missingProperty before the
      // constructor is called.
      return localConstructor.newInstance(
          httpStatusCode ?: throw Util.missingProperty("httpStatusCode", "httpStatusCode", reader),
          server ?: throw Util.missingProperty("server", "server", reader),
          error,
          fields,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
    // A null top-level value is rejected outright, while the nested nullable error and fields are
    // passed on to their own adapters.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("httpStatusCode")
    httpStatusCodeAdapter.toJson(writer, value.httpStatusCode)
    writer.name("server")
    serverAdapter.toJson(writer, value.server)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value.fields)
    writer.endObject()
  }

  /**
   * Capacity 35 matches the result length: a 21-character prefix, the 13-character class name and
   * ')'.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }
}
