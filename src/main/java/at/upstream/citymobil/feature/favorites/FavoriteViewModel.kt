package at.upstream.citymobil.feature.favorites

import androidx.lifecycle.ViewModel
import api.ApiService
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import ja.a_2
import ja.b_2
import q9.o_2
import r9.d_2
import timber.log.Timber
import java.util.UUID

/**
 * Each instance subscribes once in init and disposes the subscription in onCleared.
 */
class FavoriteViewModel(
    private val upstreamApi: ApiService,
    private val favoriteRepository: FavoriteRepository
) : ViewModel() {

    var subscription: d_2? = null
    var otherSubscription: d_2? = null
    val tabSubject = a_2.U0<FavoriteTab>()
    val resultSubject = a_2.U0<Resource<FavoriteModel>>()
    private val reloadSubject = b_2.U0<Long>()

    enum class FavoriteTab {
        LOCATION, STOP
    }

    enum class FavoriteEditMode {
        ADD, EDIT
    }

    init {
        tabSubject.b(FavoriteTab.LOCATION)

        subscribeFavorites()
    }

    fun saveFavorite(
        feature: Feature,
        favoriteDirections: List<FavoriteDirectionModel> = emptyList(),
        findFavoriteForFeature: FavoriteModel? = favoriteRepository.findFavoriteForFeature(feature)
    ) {
        // A known favorite keeps its uuid and createdAt. A new one gets a random UUID and the
        // current time in milliseconds.
        val favoriteId = findFavoriteForFeature?.uuid ?: UUID.randomUUID().toString()
        val createdAt = findFavoriteForFeature?.createdAt ?: System.currentTimeMillis()
        // A missing properties or title gives an empty title, not null.
        val title = feature.properties?.title.orEmpty()
        val icon = findFavoriteForFeature?.icon
        // A feature with no stored favorite starts as not a favorite.
        val isFavorite = findFavoriteForFeature?.isFavorite ?: false

        val model = FavoriteModel(
            favoriteId,
            feature,
            createdAt,
            title,
            icon,
            isFavorite,
            favoriteDirections
        )
        resultSubject.b(Resource.success(model))
    }

    fun reloadTrafficInfo2() {
        Timber.a.h("reloadTrafficInfo()")
        // The value 0 carries no meaning, because the combine lambda ignores the reload element.
        reloadSubject.b(0)
    }

    fun selectTab(tab: FavoriteTab) {
        tabSubject.b(tab)
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
        otherSubscription?.dispose()
    }

    fun subscribeFavorites() {
        subscription = o_2.g(
            favoriteRepository.featureState,
            favoriteRepository.favoriteState,
            reloadSubject
        ) { locationResource, favoriteResource, _ ->
            combineFavoriteResult(locationResource, favoriteResource)
        }
            .H { isInFavoriteGroup(it) }
            .v0({ onLocationLoaded(it) }, { logError(it) })
    }

    private fun onLocationLoaded(it: Resource<Feature?>) {
        // A null feature saves nothing.
        it.value?.let {
            saveFavorite(it)
        }
    }

    companion object {

        // Prefers the feature of a loaded favorite over the plain location result
        private fun combineFavoriteResult(
            locationResource: Resource<Feature>,
            favoriteResource: Resource<FavoriteModel>
        ): Resource<Feature?> =
            when {
                // A loaded favorite's feature wins even when that feature is null, and the
                // location result is then not used.
                favoriteResource.hasData() -> {
                    Resource.success(favoriteResource.value?.feature)
                }
                else -> Resource.success(locationResource.value)
            }

        /**
         * True only for a resource with data whose locationGroupId is one of the configured
         * priority ids. A null group id matches only if the list holds null.
         */
        private fun isInFavoriteGroup(it: Resource<Feature?>) =
            it.hasData() && ConfigParams.getPriorityIds()
                .contains(it.value?.properties?.locationGroupId)

        private fun logError(it: Throwable) {
            Timber.a.c(it)
        }
    }

}
