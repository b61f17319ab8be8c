/*
 * Maps a JSON object with one required tenantUser key to UpdatePasswordResponse and back, passing
 * the nested user to a TenantUser adapter from the given Moshi instance. fromJson consumes the
 * whole object and ignores other keys. It builds the response only after endObject.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.TenantUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePasswordResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdatePasswordResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tenantUser")

  private val tenantUserAdapter: JsonAdapter<TenantUser> = moshi.adapter(TenantUser::class.java,
      emptySet(), "tenantUser")

  /**
   * The capacity of 44 matches the length of the finished text.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("UpdatePasswordResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): UpdatePasswordResponse {
    reader.beginObject()
    var tenantUser: TenantUser? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for tenantUser fails at once with the key and reader path. A missing key
          // fails only after the loop ends.
          tenantUser = tenantUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUser",
              "tenantUser", reader)
        }
      }
    }
    reader.endObject()
    return UpdatePasswordResponse(
        tenantUser = tenantUser ?: throw Util.missingProperty("tenantUser", "tenantUser", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdatePasswordResponse?) {
    // A null response is refused here. A caller that needs null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantUser")
    tenantUserAdapter.toJson(writer, value_.tenantUser)
    writer.endObject()
  }
}
