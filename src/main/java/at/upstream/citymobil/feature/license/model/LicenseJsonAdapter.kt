/*
 * Converts License objects to and from JSON objects with the keys license and license_url. Reading
 * collects each key into a nullable local and builds the License only after the object is closed,
 * so a missing key is detected at the end. Writing emits both keys in a fixed order through one
 * shared String adapter.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LicenseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<License>() {
  /**
   * The order here fixes what selectName returns: license is 0, license_url is 1, and any other
   * key is -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("license", "license_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "license")

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("License").append(')')
  }

  override fun fromJson(reader: JsonReader): License {
    var licenseTemp: String? = null
    var licenseURLTemp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit JSON null for either key fails at once, while an absent key fails only after
      // endObject; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> licenseTemp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("license",
            "license", reader)
        1 -> licenseURLTemp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "license_url", "license_url", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return License(
        license = licenseTemp ?: throw Util.missingProperty("license", "license", reader),
        license_url = licenseURLTemp ?: throw Util.missingProperty("license_url", "license_url",
            reader)
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: License?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("license")
    stringAdapter.toJson(writer, value_.license)
    writer.name("license_url")
    stringAdapter.toJson(writer, value_.license_url)
    writer.endObject()
  }
}
