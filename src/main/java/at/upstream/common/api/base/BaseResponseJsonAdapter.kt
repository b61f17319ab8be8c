/*
 * Converts BaseResponse to and from JSON with Moshi. It reads the status, messages and uuid keys
 * through delegate adapters and skips every other key. While reading, a bitmask records which keys
 * appeared. If all three did, the primary constructor builds the result; otherwise a reflected
 * defaults constructor, cached in constructorRef, receives the mask. Writing emits all three keys
 * in a fixed order.
 */
package at.upstream.common.api.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<at.upstream.common.api.base.BaseResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "messages",
      "uuid")

  private val statusAdapter: JsonAdapter<LogLevel?> = moshi.adapter(LogLevel::class.java, emptySet(),
      "status")

  private val messagesAdapter: JsonAdapter<List<StatusMessage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StatusMessage::class.java), emptySet(), "messages")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  @Volatile
  private var constructorRef: Constructor<at.upstream.common.api.base.BaseResponse>? = null

  override fun fromJson(reader: JsonReader): BaseResponse {
    // Every bit starts set. Reading status, messages or uuid clears bit 0, 1 or 2, even when the
    // JSON value is null, so a bit still set marks a parameter that takes its default.
    var mask0 = -1
    var status: LogLevel? = null
    var messages: List<StatusMessage>? = null
    var uuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          messages = messagesAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          uuid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0 to 2 of -1 leaves binary ...11111000, which is -8, so this branch runs only
    // when all three keys were present.
    if (mask0 == -8) {
      return BaseResponse(
          status = status,
          messages = messages,
          uuid = uuid
      )
    } else {
      val localConstructor: Constructor<BaseResponse> = constructorRef ?:
          at.upstream.common.api.base.BaseResponse::class.java.getDeclaredConstructor(
          LogLevel::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // Each set bit, such as bit 2 when uuid was absent, makes that parameter take its default
      // value.
      return localConstructor.newInstance(
          status,
          messages,
          uuid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: BaseResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("messages")
    messagesAdapter.toJson(writer, value.messages)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }

  /**
   * Capacity 34 is the exact result length: a 21-character prefix, the 12-character class name and
   * ')'.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BaseResponse").append(')') }
}
