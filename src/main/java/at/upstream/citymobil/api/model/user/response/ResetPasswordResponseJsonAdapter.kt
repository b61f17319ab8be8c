/*
 * Converts ResetPasswordResponse to and from a JSON object with seven optional keys. fromJson
 * matches each name against options by index and sends the value to one of four shared nullable
 * adapters, for Date, String, Boolean and Long. It skips unknown keys, and any absent key stays
 * null. toJson writes all seven keys in the same fixed order through the same adapters.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class ResetPasswordResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResetPasswordResponse>() {
  /**
   * The position of each name here must match the when branches in fromJson; for example,
   * notificationEmail is at index 2 and fills notificationEmail.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("birthdate", "username",
      "notificationEmail", "active", "serviceUser", "enforcePwdChange", "id")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
      emptySet(), "birthdate")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "username")

  /**
   * javaObjectType requests the boxed java.lang.Boolean, so a JSON null can come back as null
   * instead of failing as a primitive.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "active")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "id")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ResetPasswordResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): ResetPasswordResponse {
    var birthdate: Date? = null
    var username: String? = null
    var notificationEmail: String? = null
    var active: Boolean? = null
    var serviceUser: Boolean? = null
    var enforcePwdChange: Boolean? = null
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> birthdate = nullableDateAdapter.fromJson(reader)
        1 -> username = nullableStringAdapter.fromJson(reader)
        // username and notificationEmail share one String adapter, just as the three flags share
        // one Boolean adapter.
        2 -> notificationEmail = nullableStringAdapter.fromJson(reader)
        3 -> active = nullableBooleanAdapter.fromJson(reader)
        4 -> serviceUser = nullableBooleanAdapter.fromJson(reader)
        5 -> enforcePwdChange = nullableBooleanAdapter.fromJson(reader)
        // A duplicate key in the input overwrites the earlier value, so the last occurrence wins.
        6 -> id = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResetPasswordResponse(
        birthdate = birthdate,
        username = username,
        notificationEmail = notificationEmail,
        active = active,
        serviceUser = serviceUser,
        enforcePwdChange = enforcePwdChange,
        id = id
    )
  }

  /**
   * Only a null top-level value throws; nullable fields pass through their adapters as null.
   */
  override fun toJson(writer: JsonWriter, value_: ResetPasswordResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("birthdate")
    nullableDateAdapter.toJson(writer, value_.birthdate)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("notificationEmail")
    nullableStringAdapter.toJson(writer, value_.notificationEmail)
    writer.name("active")
    nullableBooleanAdapter.toJson(writer, value_.active)
    writer.name("serviceUser")
    nullableBooleanAdapter.toJson(writer, value_.serviceUser)
    writer.name("enforcePwdChange")
    nullableBooleanAdapter.toJson(writer, value_.enforcePwdChange)
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
