/*
 * Builds an editable favorite for a location or stop. Location and favorite results from the
 * repository are merged and kept only for priority location groups. For each kept feature, the
 * lines and directions that leave from it are fetched before a FavoriteModel is published on
 * resultSubject. Nothing flows until reloadTrafficInfo2 is first called, because the reload relay
 * is one of the combined sources. The tab choice is held apart in tabSubject, and both
 * subscriptions last until onCleared.
 */
package at.upstream.citymobil.feature.favorites

import androidx.lifecycle.ViewModel
import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.common.Resource
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.UUID

class FavoriteViewModel(
    private val upstreamApi: UpstreamApi,
    private val favoriteRepository: FavoriteRepository
) : ViewModel() {

    /**
     * The merged favorite stream, started from init and disposed in onCleared.
     */
    var subscription: Disposable? = null
    /**
     * The pending directions request. A newer feature disposes the older request, so only the
     * latest feature's directions reach saveFavorite.
     */
    var otherSubscription: Disposable? = null
    /**
     * Replays the latest tab to each new subscriber and starts as LOCATION.
     */
    val tabSubject = BehaviorRelay.create<FavoriteTab>()
    val resultSubject = BehaviorRelay.create<Resource<FavoriteModel>>()
    /**
     * Has no replay, and combineLatest waits for every source, so the merged stream stays silent
     * until the first reload. Each later reload re-emits the latest location and favorite.
     */
    private val reloadSubject = PublishRelay.create<Long>()

    enum class FavoriteTab {
        LOCATION, STOP
    }

    enum class FavoriteEditMode {
        ADD, EDIT
    }

    init {
        tabSubject.accept(FavoriteTab.LOCATION)

        subscribeFavorites()
    }

    /**
     * An existing favorite for the feature is looked up by default at call time. Its id, creation
     * time, icon and favorite flag are kept, so editing does not create a second entry. A new
     * favorite gets a random UUID, the current time, no icon and isFavorite false. The model is
     * only published on resultSubject and is not written to the repository here.
     */
    fun saveFavorite(
        feature: Feature,
        favoriteDirections: List<FavoriteDirectionModel> = emptyList(),
        findFavoriteForFeature: FavoriteModel? = favoriteRepository.getFavoriteForFeature(feature)
    ) {
        val favoriteId = findFavoriteForFeature?.uuid ?: UUID.randomUUID().toString()
        val createdAt = findFavoriteForFeature?.createdAt ?: System.currentTimeMillis()
        val title = feature.properties?.title.orEmpty()
        val icon = findFavoriteForFeature?.icon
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
        resultSubject.accept(Resource.success(model))
    }

    fun reloadTrafficInfo2() {
        Timber.d("reloadTrafficInfo()")
        // The value is ignored; only the emission matters.
        reloadSubject.accept(0)
    }

    fun selectTab(tab: FavoriteTab) {
        tabSubject.accept(tab)
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
        otherSubscription?.dispose()
    }

    fun subscribeFavorites() {
        subscription = Observable.combineLatest(
            favoriteRepository.featureState,
            favoriteRepository.favoriteState,
            reloadSubject
        ) { locationResource, favoriteResource, _ ->
            combineFavoriteResult(locationResource, favoriteResource)
        }
            .filter { isInFavoriteGroup(it) }
            .subscribe({ onLocationLoaded(it) }, { logError(it) })
    }

    /**
     * A null feature is dropped and leaves resultSubject as it was.
     */
    private fun onLocationLoaded(it: Resource<Feature?>) {
        it.value?.let { feature ->
            otherSubscription?.dispose()
            // No observeOn follows, so saveFavorite runs on whatever thread the request completes
            // on and is not moved to the main thread.
            otherSubscription = loadDirections(feature)
                .subscribe({ directions -> saveFavorite(feature, directions) }, { logError(it) })
        }
    }

    /**
     * The lines and directions that leave from the stop, one per line and direction, as its
     * location detail lists them; none when the detail can't be had, so the stop itself is still
     * offered.
     */
    private fun loadDirections(feature: Feature): Single<List<FavoriteDirectionModel>> =
        upstreamApi.getLocationDetail(LocationDetailFactory.createByExternalIds(true, listOf(feature.properties?.externalId)))
            .subscribeOn(Schedulers.io())
            .map { response ->
                response.locations?.features.orEmpty()
                    .flatMap { it.properties?.children?.features.orEmpty() }
                    .flatMap { it.properties?.details.orEmpty() }
                    .distinctBy { it.line to it.direction }
                    .map { FavoriteDirectionModel(it.toLine(), it.direction, it.towards) }
            }
            .onErrorReturnItem(emptyList())

    companion object {

        // Prefers the feature of a loaded favorite over the plain location result
        private fun combineFavoriteResult(
            locationResource: Resource<Feature>,
            favoriteResource: Resource<FavoriteModel>
        ): Resource<Feature?> =
            when {
                // Either branch yields success, even for a loading input, so the result may carry
                // a null feature, which onLocationLoaded ignores.
                favoriteResource.hasData -> {
                    Resource.success(favoriteResource.value?.feature)
                }
                else -> Resource.success(locationResource.value)
            }

        // A feature with no group id passes only if priorityIds itself contains null.
        private fun isInFavoriteGroup(it: Resource<Feature?>) =
            it.hasData && ConfigParams.priorityIds
                .contains(it.value?.properties?.locationGroupId)

        private fun logError(it: Throwable) {
            Timber.e(it)
        }
    }

}
