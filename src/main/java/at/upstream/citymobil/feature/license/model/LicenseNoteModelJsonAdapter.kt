/*
 * Converts LicenseNoteModel objects to and from JSON, using one key per constructor parameter.
 * Reading fills nullable locals and records in a bit mask which keys appeared. When all nine
 * appeared, the constructor is called directly; otherwise the Kotlin defaults constructor is
 * looked up by reflection, cached, and given the mask, so the absent fields take their declared
 * defaults. Writing emits every key in the same fixed order.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LicenseNoteModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LicenseNoteModel>() {
  /**
   * The position of each name is the index selectName returns, and the when branches and the mask
   * bits follow it: dependency is index 0 and bit 0, displayCopyrightSymbol is index 8 and bit 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dependency", "description",
      "developers", "licenses", "project", "url", "version", "year", "displayCopyrightSymbol")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dependency")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "developers")

  private val nullableListOfLicenseAdapter: JsonAdapter<List<License>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, License::class.java), emptySet(),
      "licenses")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "displayCopyrightSymbol")

  /**
   * Volatile, so a constructor stored by one thread is seen by the others; if two threads look it
   * up at once, both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<LicenseNoteModel>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LicenseNoteModel").append(')')
  }

  override fun fromJson(reader: JsonReader): LicenseNoteModel {
    // Starts as false, not the declared default true; when the key is absent, this placeholder is
    // passed on but its mask bit stays set, so the defaults constructor uses true.
    var displayCopyrightSymbol: Boolean? = false
    reader.beginObject()
    // All 32 bits start set; reading a key clears its bit, and a repeated key clears the same bit
    // again while its last value wins.
    var mask0 = -1
    var dependency: String? = null
    var description: String? = null
    var developers: List<String>? = null
    var licenses: List<License>? = null
    var project: String? = null
    var url: String? = null
    var version: String? = null
    var year: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a nullable field still counts as present and clears its bit, which
        // leaves the field null.
        0 -> {
          dependency = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          developers = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          licenses = nullableListOfLicenseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          project = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          version = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          year = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // Unlike the other fields, this one rejects an explicit null.
          displayCopyrightSymbol = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayCopyrightSymbol", "displayCopyrightSymbol", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask has this value only when all nine low bits are cleared. For example, an object
    // holding only project gives -1 and 0xffffffef, so only bit 4 is cleared and the reflective
    // path runs.
    return if (mask0 == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      LicenseNoteModel(
          dependency = dependency,
          description = description,
          developers = developers,
          licenses = licenses,
          project = project,
          url = url,
          version = version,
          year = year,
          displayCopyrightSymbol = displayCopyrightSymbol!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LicenseNoteModel> = this.constructorRef ?:
          LicenseNoteModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          List::class.java, List::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Stored after the first lookup, so later objects with missing keys skip the reflection.
          this.constructorRef = it
      }
      // The mask tells the constructor which parameters to replace with defaults; the trailing
      // null fills the marker parameter that only sets this constructor's signature apart.
      localConstructor.newInstance(
          dependency,
          description,
          developers,
          licenses,
          project,
          url,
          version,
          year,
          displayCopyrightSymbol,
          mask0,
          null
      )
    }
  }

  /**
   * A null model throws, while null fields inside it go through the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: LicenseNoteModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dependency")
    nullableStringAdapter.toJson(writer, value_.dependency)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("developers")
    nullableListOfStringAdapter.toJson(writer, value_.developers)
    writer.name("licenses")
    nullableListOfLicenseAdapter.toJson(writer, value_.licenses)
    writer.name("project")
    nullableStringAdapter.toJson(writer, value_.project)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.name("year")
    nullableStringAdapter.toJson(writer, value_.year)
    writer.name("displayCopyrightSymbol")
    booleanAdapter.toJson(writer, value_.displayCopyrightSymbol)
    writer.endObject()
  }
}
