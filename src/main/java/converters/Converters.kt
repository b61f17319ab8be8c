/*
 * Turns Room column text back into models and models into text. Models go through Moshi adapters,
 * and enums go through their constant names. Null maps to null in both directions. The adapters
 * live in the companion and are built on first use. Parsing goes through read, so malformed JSON
 * leaves the field null instead of failing the query.
 */
package converters

import androidx.room.TypeConverter
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.di.HttpModule
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchItemModelJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Room type converters of UpstreamDatabase: models are stored as JSON text, enums by name.
 * Text that cannot be read gives null.
 */
class Converters {

    @TypeConverter
    fun searchItemFromString(value: String?): SearchItemModel? = value?.let { read(searchItemAdapter, it) }

    @TypeConverter
    fun searchItemToString(value: SearchItemModel?): String? = value?.let { searchItemAdapter.toJson(it) }

    @TypeConverter
    fun featureFromString(value: String?): Feature? = value?.let { read(featureAdapter, it) }

    @TypeConverter
    fun featureToString(value: Feature?): String? = value?.let { featureAdapter.toJson(it) }

    @TypeConverter
    fun lineFromString(value: String?): Line? = value?.let { read(lineAdapter, it) }

    @TypeConverter
    fun lineToString(value: Line?): String? = value?.let { lineAdapter.toJson(it) }

    /**
     * Matches the stored name exactly, case included; a name that no constant carries yields null,
     * whereas valueOf would throw.
     */
    @TypeConverter
    fun favoriteTypeFromString(value: String?): FavoriteModel.FavoriteType? =
        value?.let { name -> FavoriteModel.FavoriteType.values().firstOrNull { it.name == name } }

    @TypeConverter
    fun favoriteTypeToString(value: FavoriteModel.FavoriteType?): String? = value?.name

    /**
     * Catches every Exception, so a JSON syntax error and a failure inside the adapter both end as
     * null.
     */
    private fun <T> read(adapter: JsonAdapter<T>, value: String): T? =
        try {
            adapter.fromJson(value)
        } catch (e: Exception) {
            null
        }

    companion object {
        /**
         * Built once, on first access, and shared by every Converters instance, as are the
         * adapters below.
         */
        private val moshi: Moshi by lazy { HttpModule().provideMoshi() }
        private val searchItemAdapter: JsonAdapter<SearchItemModel> by lazy { SearchItemModelJsonAdapter(moshi) }
        private val featureAdapter: JsonAdapter<Feature> by lazy { moshi.adapter(Feature::class.java) }
        private val lineAdapter: JsonAdapter<Line> by lazy { moshi.adapter(Line::class.java) }
    }
}
