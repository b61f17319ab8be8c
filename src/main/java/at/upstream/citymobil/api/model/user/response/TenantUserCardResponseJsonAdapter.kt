/*
 * Converts between a JSON object with one tenantUserCard key and a TenantUserCardResponse, passing
 * the nested card to a UserCard adapter taken from the supplied Moshi instance. fromJson reads the
 * object's keys once and skips any it does not know. It fails if the card is null or missing.
 * toJson writes that single key back.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TenantUserCardResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TenantUserCardResponse>() {
  /**
   * selectName returns 0 for tenantUserCard and -1 for every other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tenantUserCard")

  private val userCardAdapter: JsonAdapter<UserCard> = moshi.adapter(UserCard::class.java, emptySet(),
      "tenantUserCard")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TenantUserCardResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): TenantUserCardResponse {
    reader.beginObject()
    var tenantUserCard: UserCard? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped name first, then value, so extra fields in the body do not
          // stop parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          tenantUserCard = userCardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUserCard",
              "tenantUserCard", reader)
        }
      }
    }
    reader.endObject()
    // If tenantUserCard appears twice, the last value wins. If it never appears, an exception is
    // thrown here, after the object has been fully consumed.
    return TenantUserCardResponse(
        tenantUserCard = tenantUserCard ?: throw Util.missingProperty("tenantUserCard", "tenantUserCard", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TenantUserCardResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantUserCard")
    userCardAdapter.toJson(writer, value_.tenantUserCard)
    writer.endObject()
  }
}
