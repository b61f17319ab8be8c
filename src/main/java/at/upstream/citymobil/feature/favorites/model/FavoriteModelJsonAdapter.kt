/*
 * Reads and writes FavoriteModel as a JSON object through Moshi, handing each property to a typed
 * adapter that is created once in the constructor. fromJson accepts names in any order and records
 * in a bit mask which defaulted properties appeared. It then builds the model with the primary
 * constructor when all of them appeared, and otherwise with Kotlin's synthetic defaults
 * constructor, which it finds by reflection and caches. featureId is not a constructor argument:
 * it is copied onto uniqueId afterwards, and toJson writes uniqueId back under that name, so the
 * two methods round-trip it.
 */
package at.upstream.citymobil.feature.favorites.model

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FavoriteModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavoriteModel>() {
  /**
   * selectName returns the index of a name in this list, so the when branches in fromJson depend
   * on this exact order, and an unlisted name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "feature",
      "createdAt", "title", "icon", "favorite", "directionsWithLine", "featureId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java,
      emptySet(), "feature")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "createdAt")

  /**
   * The boxed Int type lets a JSON null for icon be accepted instead of rejected.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "icon")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "favorite")

  private val directionsWithLineAdapter: JsonAdapter<List<FavoriteDirectionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          FavoriteDirectionModel::class.java), emptySet(), "directionsWithLine")

  @Volatile
  private var constructorRef: Constructor<FavoriteModel>? = null

  override fun fromJson(reader: JsonReader): FavoriteModel {
    var uuid: String? = null
    var feature: Feature? = null
    var createdAt: Long = 0
    var title: String? = null
    var icon: Int? = null
    var favorite: Boolean = false
    var directionsWithLine: List<FavoriteDirectionModel>? = null
    var featureId: String? = null
    // Every bit starts set, and reading a defaulted property clears that property's own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unlisted fields are skipped, so extra keys in the JSON do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          feature = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feature",
              "feature", reader)
        }
        2 -> {
          createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        4 -> {
          // A null icon is allowed and still counts as present, so its bit is cleared anyway.
          icon = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          favorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favorite",
              "favorite", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          directionsWithLine = directionsWithLineAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("directionsWithLine", "directionsWithLine", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> featureId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("featureId",
            "featureId", reader)
      }
    }
    reader.endObject()
    // Clearing bits 0, 2, 4, 5 and 6 (values 1, 4, 16, 32 and 64) from -1 leaves 0xffffff8a.
    // Equality therefore means uuid, createdAt, icon, favorite and directionsWithLine were all
    // read, which also makes the casts below hold.
    val result: FavoriteModel
    // All defaulted properties were present, so the primary constructor can be used
    if (mask0 == 0xffffff8a.toInt()) {
      result = FavoriteModel(
          uuid as String,
          feature ?: throw Util.missingProperty("feature", "feature", reader),
          createdAt,
          title ?: throw Util.missingProperty("title", "title", reader),
          icon,
          favorite,
          directionsWithLine as List<FavoriteDirectionModel>
      )
    } else {
      // This branch runs whenever a defaulted property was absent. For example, JSON without icon
      // keeps bit 4 set, and the mask passed below tells the defaults constructor which parameters
      // to fill with their defaults.
      val localConstructorRef: Constructor<FavoriteModel> = this.constructorRef
          ?: FavoriteModel::class.java.getDeclaredConstructor(String::class.java,
              Feature::class.java, Long::class.javaPrimitiveType, String::class.java,
              Int::class.javaObjectType, Boolean::class.javaPrimitiveType, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }

      result = localConstructorRef.newInstance(
          uuid,
          feature ?: throw  Util.missingProperty("feature", "feature", reader),
          createdAt,
          title ?: throw Util.missingProperty("title", "title", reader),
          icon,
          favorite,
          directionsWithLine,
          mask0,
          null

      )

    }
    // featureId overrides uniqueId only when it was present; otherwise the value set during
    // construction is kept.
    result.uniqueId = featureId ?: result.uniqueId
    return result
  }

  override fun toJson(writer: JsonWriter, value: FavoriteModel?) {
    // Only non-null values are written; callers that need null must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All eight names are always written, in the same order as the options list, including
    // uniqueId under the featureId name.
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("feature")
    featureAdapter.toJson(writer, value.feature)
    writer.name("createdAt")
    longAdapter.toJson(writer, value.createdAt)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("icon")
    integerAdapter.toJson(writer, value.icon)
    writer.name("favorite")
    booleanAdapter.toJson(writer, value.isFavorite)
    writer.name("directionsWithLine")
    directionsWithLineAdapter.toJson(writer, value.directionsWithLine)
    writer.name("featureId")
    stringAdapter.toJson(writer, value.uniqueId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FavoriteModel)"
}
