/*
 * Keeps a map of all stored favorites, keyed by uuid, and refreshes it from the database whenever
 * a reload is signalled. The add, save and delete methods run on the io scheduler and call
 * reloadFavorites after a successful change. That call pushes into reloadSignal, and the
 * subscription made in init turns each signal into getAllFavorites, which emits a fresh map
 * through favoritesByUuid. In this class, featureState and favoriteState are only ever set to
 * loading, by resetStates. Each database call is wrapped in an EspressoIdlingResource increment
 * and decrement.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.isStationFeature
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import relation.FavoriteWithDirections
import timber.log.Timber

class FavoriteRepository(
    private val db: UpstreamDatabase,
) {

    // Screens read these both as properties and through the get functions below.
    @get:JvmName("featureStateSubject")
    val featureState = BehaviorSubject.create<Resource<Feature>>()
    /**
     * Starts with an empty map, so getFavoriteForFeature and new subscribers have a value before
     * the first database read finishes.
     */
    @get:JvmName("favoritesByUuidSubject")
    val favoritesByUuid = BehaviorSubject.createDefault<Map<String, FavoriteModel>>(emptyMap())

    @get:JvmName("favoriteStateSubject")
    val favoriteState = BehaviorSubject.create<Resource<FavoriteModel>>()
    /**
     * A PublishSubject keeps no past signals, so it only works because init subscribes to it while
     * the object is being built.
     */
    private val reloadSignal = PublishSubject.create<Unit>()

    fun getFavoriteState(): BehaviorSubject<Resource<FavoriteModel>> = favoriteState
    fun getFavoritesByUuid(): BehaviorSubject<Map<String, FavoriteModel>> = favoritesByUuid

    /**
     * Matches favorites by uniqueId; with a null feature, the filter compares against null. The
     * map keeps the order returned by allFavorites, so "first" means first in database order.
     */
    fun getFavoriteForFeature(feature: Feature?): FavoriteModel? {
        val favorites = favoritesByUuid.value?.filter { it.value.uniqueId == feature?.uniqueId }

        // Zero or one match needs no choice: the result is that match, or null when there are
        // none.
        return if ((favorites?.size ?: 0) <= 1) {
            favorites?.values?.firstOrNull()
        } else {
            // return favorite with line-information
            // if favorites are a stop, the line-information is irrelevant
            if (feature != null && feature.isStationFeature && favorites != null) {
                // For a station feature with several matches, a STOP favorite or one that has
                // directions wins. For example, if A has no directions and is not a STOP and B has
                // one direction, B is returned; if none qualify, the first match is used.
                favorites.filter { favorite -> favorite.value.type == FavoriteModel.FavoriteType.STOP || favorite.value.directionsWithLine.isNotEmpty() }.values.firstOrNull()
                    ?: favorites.values.firstOrNull()
            } else {
                favorites?.values?.firstOrNull()
            }
        }
    }

    init {
        // Runs before the first load is triggered, so both state subjects hold loading from
        // construction on.
        resetStates()

        // Load the favorites now and again on every reload signal.
        reloadSignal
            .startWithItem(Unit)
            .subscribe(
                { getAllFavorites() },
                { error ->
                    Timber.i("CityMobilAppWidget FavoriteRepository.init: Error")
                    Timber.e(error)
                },
            )
    }

    fun getFeatureState(): BehaviorSubject<Resource<Feature>> = featureState

    fun addFavorite(favorite: FavoriteModel) {
        // Update the stored favorite; if no single row was updated, store it anew.
        Single.fromCallable {
            // updateFavorite returns the number of rows changed; only the favorite row is written
            // here, not its direction rows.
            db.favoriteDao().updateFavorite(FavoriteDb(favorite))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe(
                {
                    if (it == 1) {
                        reloadFavorites()
                    } else {
                        // With 0 or more than one row updated, any rows for this uuid are removed
                        // first, so the insert in saveFavorite cannot clash with a leftover row.
                        db.favoriteDao().deleteFavorite(favorite.uuid)
                        saveFavorite(favorite)
                    }
                },
                { Timber.e(it) },
            )
    }

    /**
     * Inserts the favorite row, then one direction row per entry in directionsWithLine, all tied
     * to model.uuid. If either insert throws, the error is logged and no reload happens.
     */
    fun saveFavorite(model: FavoriteModel) {
        Completable.fromAction {
            db.favoriteDao().insertFavorite(FavoriteDb(model))
            db.favoriteDirectionDao().insert(
                model.directionsWithLine.map { directionModel ->
                    FavoriteDirectionDb(model.uuid, directionModel)
                },
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe(
                { reloadFavorites() },
                { Timber.e(it) },
            )
    }

    /**
     * Only signals; the database is read later, on the io scheduler, by getAllFavorites.
     */
    fun reloadFavorites() {
        Timber.i("CityMobilAppWidget FavoriteRepository.reloadFavorites")
        reloadSignal.onNext(Unit)
    }

    fun deleteFavorite(uuid: String) {
        Single
            .fromCallable { db.favoriteDao().deleteFavorite(uuid) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe(
                { deletedRows ->
                    if (deletedRows == 1) {
                        // The map is refreshed only when exactly one row was deleted; an unknown
                        // uuid deletes 0 rows and emits nothing.
                        reloadFavorites()
                    }
                },
                { error -> Timber.e(error) },
            )
    }

    /**
     * Leaves favoritesByUuid untouched, so the loaded favorites survive a reset.
     */
    fun resetStates() {
        featureState.onNext(Resource.loading(null))
        favoriteState.onNext(Resource.loading(null))
    }

    fun getAllFavorites() {
        Timber.i("CityMobilAppWidget FavoriteRepository.getAllFavorites called")
        Single
            .create<List<FavoriteWithDirections>> {
                // An exception thrown by allFavorites inside Single.create reaches the error
                // consumer and is logged, so the previous map stays.
                it.onSuccess(db.favoriteDao().allFavorites())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe(
                { favorites ->
                    val favoriteMap = favorites
                        .asSequence()
                        .map { it.toFavoriteModel }
                        .associateBy { it.uuid }
                    Timber.i("CityMobilAppWidget FavoriteRepository.getAllFavorites propagating ${favoriteMap.size} favorites")
                    // Replaces the whole map. If two rows share a uuid, associateBy keeps the
                    // later one.
                    favoritesByUuid.onNext(favoriteMap)
                },
                { Timber.e(it) },
            )
    }

    /**
     * Maps a [FavoriteWithDirections] to a [FavoriteModel]
     */
    private val FavoriteWithDirections.toFavoriteModel: FavoriteModel
        get() = FavoriteModel(
            uuid = database.uuid,
            feature = database.feature!!,
            createdAt = database.timestamp ?: System.currentTimeMillis(),
            title = database.subtitle,
            icon = database.sortIndex,
            isFavorite = database.pinned,
            directionsWithLine = directions.map { favoriteDirectionDb ->
                FavoriteDirectionModel(
                    line = favoriteDirectionDb.line!!,
                    direction = favoriteDirectionDb.directionName,
                    towards = favoriteDirectionDb.destination,
                    uuid = favoriteDirectionDb.uuid,
                )
            },
        )
}
