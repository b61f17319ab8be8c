/*
 * Reads and writes TenantUserResponse JSON, using one delegate adapter per property from the given
 * Moshi instance. While reading, fromJson records in a bit mask which defaulted properties were
 * present. If both were present, it calls the primary constructor. Otherwise it uses Kotlin's
 * default-arguments constructor, found by reflection and cached in constructorRef, so the missing
 * values get their declared defaults. toJson emits the four properties in declaration order.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.TenantTerms
import at.upstream.citymobil.api.model.user.model.TenantUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TenantUserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TenantUserResponse>() {
  /**
   * selectName maps keys by position in this list: 0 tenantUser, 1 tenantTerms, 2
   * dataconfiguration, 3 form_version.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tenantUser", "tenantTerms",
      "dataconfiguration", "form_version")

  private val tenantUserAdapter: JsonAdapter<TenantUser> = moshi.adapter(TenantUser::class.java,
      emptySet(), "tenantUser")

  private val nullableTenantTermsAdapter: JsonAdapter<TenantTerms?> =
      moshi.adapter(TenantTerms::class.java, emptySet(), "tenantTerms")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(),
      "dataconfiguration")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "form_version")

  @Volatile
  private var constructorRef: Constructor<TenantUserResponse>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TenantUserResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): TenantUserResponse {
    var tenantUser: TenantUser? = null
    var tenantTerms: TenantTerms? = null
    var dataconfiguration: Map<String, String>? = null
    // If the key is absent, this 0 is still passed to the defaults constructor, which ignores it
    // while the form_version mask bit stays set.
    var form_version: Long? = 0L
    // All bits start set. Bit value 4 (parameter index 2, dataconfiguration) and bit value 8
    // (index 3, form_version) mean "not read, use default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          tenantUser = tenantUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUser",
              "tenantUser", reader)
        }
        1 -> {
          tenantTerms = nullableTenantTermsAdapter.fromJson(reader)
        }
        2 -> {
          dataconfiguration = nullableMapOfStringStringAdapter.fromJson(reader)
          // -5 is ~4 and clears the dataconfiguration bit. The bit is cleared even when the JSON
          // value is null, so an explicit null replaces the default.
          mask0 = mask0 and -5
        }
        3 -> {
          form_version = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form_version",
              "form_version", reader)
          // -9 is ~8 and clears the form_version bit.
          mask0 = mask0 and -9
        }
      }
    }
    reader.endObject()
    // -13 is -1 with bits 4 and 8 cleared, so both keys were read. For example, a body holding
    // only tenantUser keeps mask0 at -1 and takes the reflective path below.
    if (mask0 == -13) {
      return TenantUserResponse(
          tenantUser = tenantUser ?: throw Util.missingProperty("tenantUser", "tenantUser", reader),
          tenantTerms = tenantTerms,
          dataconfiguration = dataconfiguration,
          form_version = form_version!!
      )
    }
    // The parameter types must match the defaults constructor exactly: the four properties, an int
    // mask and the marker type.
    val localConstructor = constructorRef ?: TenantUserResponse::class.java.getDeclaredConstructor(
        TenantUser::class.java,
        TenantTerms::class.java,
        Map::class.java,
        java.lang.Long.TYPE,
        Integer.TYPE,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // tenantUser has no default, so its absence still throws here. The trailing null fills the
    // marker slot.
    return localConstructor.newInstance(
        tenantUser ?: throw Util.missingProperty("tenantUser", "tenantUser", reader),
        tenantTerms,
        dataconfiguration,
        form_version,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: TenantUserResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantUser")
    tenantUserAdapter.toJson(writer, value_.tenantUser)
    writer.name("tenantTerms")
    // Null tenantTerms and dataconfiguration values are passed to the writer through their
    // nullable adapters.
    nullableTenantTermsAdapter.toJson(writer, value_.tenantTerms)
    writer.name("dataconfiguration")
    nullableMapOfStringStringAdapter.toJson(writer, value_.dataconfiguration)
    writer.name("form_version")
    longAdapter.toJson(writer, value_.form_version)
    writer.endObject()
  }
}
