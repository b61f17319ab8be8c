/*
 * Refreshes the home-screen widget instances named in the start intent, or all instances of
 * WidgetProvider when the intent passes an empty ID array. For each widget ID it builds
 * RemoteViews with click actions and a list adapter intent, waits up to three seconds for one
 * location fix, then loads the favorites once. It sorts them by distance when location is enabled
 * and fetches their location details with one API call per widget. The result is an empty state,
 * an error state, or a bundle of WidgetFavoriteModel objects attached to the adapter intent. All
 * widgets of a round share currentLocation, the subscriptions container and a countdown of
 * unfinished widgets, and the service stops itself when that countdown reaches zero.
 */
package at.upstream.citymobil.appwidget

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.os.ConfigurationCompat

import app.contact.presenter.UpstreamApi

import at.upstream.citymobil.App
import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.common.latLng
import at.upstream.citymobil.feature.favorites.FavoriteViewModel
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.splash.SplashActivity
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.LocationRepository
import at.upstream.common.DateUtil
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.linzmobil.R

import com.google.android.gms.maps.model.LatLng


import location.GeoPoint

import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import timber.log.Timber

import app.widget.WidgetFavoriteModel

/**
 * A started service; each onStartCommand begins a new round of widget updates and disposes the
 * favorites chains of the previous round.
 */
class WidgetService : Service() {

    /**
     * The three injected fields are set by the widget component in onCreate before super.onCreate,
     * so every later callback can use them.
     */
    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var locationRepository: LocationRepository

    @Inject
    lateinit var upstreamApi: UpstreamApi

    /**
     * Holds the favorites chains of the current round. It is cleared when a new start command
     * arrives and in onDestroy, which disposes those chains so they no longer draw widgets.
     */
    private var subscriptions: CompositeDisposable = CompositeDisposable()
    /**
     * Counts the widgets in the current round that are not yet drawn. onStartCommand sets it to
     * the ID count, and it is decremented once per widget after either success or error.
     */
    private val pendingWidgetUpdates = AtomicInteger(0)

    /**
     * The origin for distance sorting, shared by all widgets of a round. updateWidget overwrites
     * this default with 0,0 and later with the received fix.
     */
    private var currentLocation: GeoPoint? = GeoPoint(DefaultLocation.defaultLatitude, DefaultLocation.defaultLongitude)

    /**
     * Returning null means clients cannot bind; the service runs only through start requests
     * handled in onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        (application as App).appComponent.widgetComponent().inject(this)
        super.onCreate()
        Timber.i("CityMobilAppWidget WidgetService.onCreate")
        // On API 26 and later the service promotes itself to the foreground with notification ID
        // 1. The channel has minimum importance, with badge, vibration and lights turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Run as a foreground service with a minimal notification
            val channelName = getString(R.string.appwidget_notification_channel_name)
            val notificationChannel = NotificationChannel(
                "{at.upstream.linzmobil} Widget Channel",
                channelName,
                NotificationManager.IMPORTANCE_MIN
            )
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationChannel.setShowBadge(false)
            notificationChannel.enableVibration(false)
            notificationChannel.enableLights(false)
            notificationManager.createNotificationChannel(notificationChannel)

            val notification: Notification = NotificationCompat.Builder(this, "{at.upstream.linzmobil} Widget Channel")
                .setContentTitle("Widget")
                .setSmallIcon(R.drawable.ic_citymobil_white)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOnlyAlertOnce(true)
                .build()

            startForeground(1, notification)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Timber.i("CityMobilAppWidget WidgetService.onStart: Service started")
        super.onStartCommand(intent, flags, startId)
        // The IDs extra sets the scope: a non-empty array updates exactly those widgets, an empty
        // array means every WidgetProvider instance, and a missing extra gives null.
        val intentData = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        val appWidgetManager = AppWidgetManager.getInstance(applicationContext)

        val appWidgetIDs = if (intentData != null && intentData.isEmpty()) {
            // an empty ID list: fetch the IDs from the manager
            appWidgetManager.getAppWidgetIds(ComponentName(this, WidgetProvider::class.java))
        } else {
            intentData
        }

        Timber.i("CityMobilAppWidget WidgetService.onStartCommand: Got IDs from manager: ${appWidgetIDs?.joinToString(",")}")

        // For example, a start intent without the extra, or an empty extra when no WidgetProvider
        // instance exists, ends here with stopSelf and no update.
        if (appWidgetIDs == null || appWidgetIDs.isEmpty()) {
            stopSelf()
        } else {
            // Manual refresh sends ACTION_APPWIDGET_UPDATE to WidgetProvider with the same IDs.
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, so the
            // latest ID list is the one delivered.
            val updateIntent = Intent(applicationContext, WidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIDs)

            val updatePendingIntent = PendingIntent
                .getBroadcast(applicationContext, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val startAppIntent = Intent(applicationContext, SplashActivity::class.java)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val startAppPendingIntent = PendingIntent.getActivity(applicationContext, 0, startAppIntent, PendingIntent.FLAG_IMMUTABLE)

            // start FavoritesActivity with the stop tab open
            val addFav = FavoritesActivity
                .createIntent(applicationContext, FavoriteViewModel.FavoriteTab.STOP.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val addFavPendingIntent = PendingIntent.getActivity(applicationContext, 0, addFav, PendingIntent.FLAG_IMMUTABLE)

            // Template for list item clicks; it has no action or category, so it does not equal
            // the launcher Intent built above.
            val templateIntent = Intent(applicationContext, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // The previous round's favorites chains are disposed before the counter is reset, so
            // those chains cannot decrement the new count.
            subscriptions.clear()
            // For example, IDs [4, 7, 9] set the counter to 3, and the service stops only after
            // the third widget reports success or error.
            pendingWidgetUpdates.set(appWidgetIDs.size)
            // updateWidget only sets up views and subscriptions; the widgets are drawn later, in
            // the callbacks of the favorites chain.
            appWidgetIDs.forEach { appWidgetID ->
                val templatePendingIntent = PendingIntent.getActivity(
                    applicationContext,
                    0,
                    templateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )
                updateWidget(
                    appWidgetManager,
                    updatePendingIntent,
                    startAppPendingIntent,
                    addFavPendingIntent,
                    templatePendingIntent,
                    appWidgetID
                )
            }
            // START_NOT_STICKY means that if the process is killed, the system does not recreate
            // the service until a new start request arrives.
            return START_NOT_STICKY
        }

        return START_NOT_STICKY
    }

    /**
     * Updates the view with a new intent trigger and the last update time
     */
    private fun updateWidget(
        appWidgetManager: AppWidgetManager,
        manualUpdatePendingIntent: PendingIntent,
        startAppPendingIntent: PendingIntent,
        pendingAddFavIntent: PendingIntent,
        pendingTemplateIntent: PendingIntent,
        appWidgetID: Int
    ) {
        Timber.i("CityMobilAppWidget WidgetService: Updating widget $appWidgetID, applicationContext: ${
        ConfigurationCompat.getLocales(applicationContext.resources.configuration)
        }"
        )
        val remoteViews = RemoteViews(applicationContext.packageName, R.layout.appwidget_layout)
            .apply {
                setOnClickPendingIntent(
                    R.id.bt_appwidget_logo,
                    startAppPendingIntent
                )

                // The time shown is when this update began, not when the data arrived.
                val time = DateUtil.format(applicationContext, Date(), DateUtil.DatePattern.SHORT_TIME)
                setTextViewText(
                    R.id.tv_appwidget_last_update,
                    applicationContext.getString(R.string.app_widget_last_update, time)
                )
                // Both the time label and the refresh button send the manual update broadcast
                // built in onStartCommand.
                setOnClickPendingIntent(
                    R.id.tv_appwidget_last_update,
                    manualUpdatePendingIntent
                )
                setOnClickPendingIntent(
                    R.id.bt_appwidget_update,
                    manualUpdatePendingIntent
                )
                // List rows supply fill-in intents that are merged into this template when a row
                // is clicked.
                setPendingIntentTemplate(
                    R.id.lv_appwidget,
                    pendingTemplateIntent
                )
            }

        // Now, tell the service what to display in the list view. This
        // needs to be a RemoteViewsService class (see WidgetRemoteViewsService).
        // Here is where we set the data
        val remoteViewsServiceIntent = Intent(applicationContext, WidgetRemoteViewsService::class.java).apply {
            data = Uri.parse("http://${UUID.randomUUID()}/") // force "new" intent for each update request
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetID)
        }
        Timber.i("CityMobilAppWidget WidgetService: URI is ${remoteViewsServiceIntent.data}")
        // Intent equality compares data but ignores extras, so the random URI keeps this adapter
        // intent from matching one used in an earlier update. The favorites bundle is added to
        // this same Intent object later, before updateAppWidget sends the views.
        remoteViews.setRemoteAdapter(R.id.lv_appwidget, remoteViewsServiceIntent)

        // The location's error callback and a refused permission take the same path.
        fun onLocationError(throwable: Throwable) = handleLocationError(
            this,
            appWidgetManager,
            manualUpdatePendingIntent,
            pendingAddFavIntent,
            appWidgetID,
            remoteViews,
            remoteViewsServiceIntent,
            throwable
        )

        try {
            // Each update resets the position to 0,0. The comparator takes this field when it is
            // created, so without a location, distances are measured from 0,0.
            currentLocation = GeoPoint(0.0, 0.0)
            // The variable is declared before it is assigned so the success lambda can dispose its
            // own subscription. This subscription is not added to subscriptions.
            var widgetLocationSubscription: Disposable? = null
            // Only the first fix counts. If none arrives within three seconds, or the stream ends
            // without one, the error path still loads the favorites, measuring from 0,0.
            widgetLocationSubscription = locationRepository.observeLocationUpdates()
                .timeout(3, TimeUnit.SECONDS)
                .firstOrError()
                .subscribe({ location ->
                    currentLocation = location
                    subscribeToFavorites(
                        appWidgetManager,
                        manualUpdatePendingIntent,
                        pendingAddFavIntent,
                        appWidgetID,
                        remoteViews,
                        remoteViewsServiceIntent
                    )
                    widgetLocationSubscription?.dispose()
                }, ::onLocationError)
        } catch (e: SecurityException) {
            // A SecurityException thrown while subscribing takes the same fallback as a stream
            // error.
            Timber.w("CityMobilAppWidget WidgetService.updateWidget caught SecurityException: $e")
            onLocationError(e)
        }
    }

    private fun subscribeToFavorites(
        appWidgetManager: AppWidgetManager,
        pendingUpdateIntent: PendingIntent,
        pendingAddFavIntent: PendingIntent,
        appWidgetID: Int,
        remoteViews: RemoteViews,
        remoteViewsServiceIntent: Intent
    ) {
        // The comparator is built at this point, after the location step, so it captures either
        // the received fix or the 0,0 reset.
        val favoritesSort: Comparator<FavoriteModel> = createDistanceComparator()

        // Only the first favorites map emitted is used. It is logged, sorted into a list, and
        // paired with a location-detail response on the io scheduler. A failure at any step goes
        // to onDetailsError.
        subscriptions.add(favoriteRepository.getFavoritesByUuid()
            .subscribeOn(Schedulers.io())
            .doOnNext { logFavoritesLoaded(appWidgetID, it) }
            .take(1)
            .map { sortFavoriteValues(favoritesSort, it) }
            .flatMapSingle { fetchLocationDetails(appWidgetID, this, it) }
            .subscribe(
                { pair ->
                    onDetailsLoaded(
                        this,
                        appWidgetManager,
                        appWidgetID,
                        remoteViews,
                        pendingAddFavIntent,
                        remoteViewsServiceIntent,
                        pair
                    )
                },
                { throwable ->
                    onDetailsError(
                        this,
                        appWidgetManager,
                        appWidgetID,
                        remoteViews,
                        pendingUpdateIntent,
                        throwable
                    )
                }
            ))
        // The reload is triggered only after the chain above is subscribed.
        favoriteRepository.reloadFavorites()
    }

    private fun logFavoritesLoaded(appWidgetID: Int, it: Map<String, FavoriteModel>) {
        Timber.i("CityMobilAppWidget WidgetService: Loaded ${it.size} favorites (ID $appWidgetID)")
    }

    /**
     * Builds the ordering used by sortFavoriteValues, which applies it reversed. The raw
     * comparator ranks the nearer favorite as greater, so the reversed sort puts nearer favorites
     * first.
     */
    private fun createDistanceComparator(): Comparator<FavoriteModel> {
        // The position is taken once, so later changes to currentLocation do not affect this sort.
        val origin = currentLocation
        return Comparator<FavoriteModel> { f1, f2 ->
            val f1LatLng = f1.feature.latLng
            val f2LatLng = f2.feature.latLng
            when {
                // Equal positions, including two missing positions, compare as 0. A missing
                // position ranks greater than any present one.
                f1LatLng == f2LatLng -> 0
                f1LatLng == null -> 1
                f2LatLng == null -> -1
                else -> {
                    val currentLatLng = LatLng(origin?.latitude ?: 0.0, origin?.longitude ?: 0.0)
                    // dist1 belongs to f2 and dist2 to f1. Example: f1 at 200 and f2 at 500 give
                    // 500 − 200 = 300, so f1 ranks greater. toInt truncates, so two favorites less
                    // than one unit apart compare as equal.
                    val dist1 = DistanceUtil.distanceMeters(currentLatLng, f2LatLng)
                    val dist2 = DistanceUtil.distanceMeters(currentLatLng, f1LatLng)
                    (dist1 - dist2).toInt()
                }
            }
        }
    }

    /**
     * The service stops when this call brings the round's counter to zero or below. Every success
     * and every error path of a widget calls it once.
     */
    private fun onWidgetUpdateFinished() {
        if (pendingWidgetUpdates.decrementAndGet() <= 0) {
            stopSelf()
        }
    }

    /**
     * Unpacks the (sorted favorites, detail response) pair from fetchLocationDetails and passes
     * both on to updateWidgetWithDetails.
     */
    private fun onDetailsLoaded(
        service: WidgetService,
        appWidgetManager: AppWidgetManager,
        appWidgetID: Int,
        remoteViews: RemoteViews,
        pendingAddFavIntent: PendingIntent,
        remoteViewsServiceIntent: Intent,
        data: Pair<List<FavoriteModel>, LocationDetailResponse>
    ) {
        val response = data.second
        val favoritesList = data.first
        service.updateWidgetWithDetails(
            appWidgetManager,
            appWidgetID,
            remoteViews,
            response,
            pendingAddFavIntent,
            remoteViewsServiceIntent,
            favoritesList
        )
    }

    private fun onDetailsError(
        service: WidgetService,
        appWidgetManager: AppWidgetManager,
        appWidgetID: Int,
        remoteViews: RemoteViews,
        pendingUpdateIntent: PendingIntent,
        throwable: Throwable
    ) {
        service.showErrorState(
            appWidgetManager,
            appWidgetID,
            remoteViews,
            pendingUpdateIntent,
            throwable
        )
    }

    /**
     * Clearing disposes the favorites chains that are still running, so none of them draws a
     * widget after destruction.
     */
    override fun onDestroy() {
        Timber.i("CityMobilAppWidget WidgetService.onDestroy")
        super.onDestroy()
        subscriptions.clear()
    }

    /**
     * Replaces the list with the error group. Its second text becomes a reload action that sends
     * the same manual update broadcast as the refresh button.
     */
    private fun showErrorState(
        appWidgetManager: AppWidgetManager,
        appWidgetID: Int,
        remoteViews: RemoteViews,
        pendingUpdateIntent: PendingIntent,
        throwable: Throwable
    ) {
        Timber.d(throwable, "CityMobilAppWidget WidgetService.onLocationDetailError")
        remoteViews.setViewVisibility(R.id.pb_appwidget, View.GONE)
        remoteViews.setViewVisibility(R.id.vg_appwidget_error, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.lv_appwidget, View.GONE)
        remoteViews.setTextViewText(R.id.tv_appwidget_error1, applicationContext.getString(R.string.network_error_no_connection))
        remoteViews.setTextViewText(R.id.tv_appwidget_error2, applicationContext.getString(R.string.global_button_reload))
        remoteViews.setOnClickPendingIntent(R.id.tv_appwidget_error2, pendingUpdateIntent)
        appWidgetManager.updateAppWidget(appWidgetID, remoteViews)
        // A widget counts as finished after an error as well as after success; the service stops
        // once the whole round of updates is done.
        onWidgetUpdateFinished()
    }

    /**
     * Draws either the empty state or the list. For the list it copies the matching realtime data
     * of each favorite into a bundle that the list adapter service reads from the adapter intent.
     */
    private fun updateWidgetWithDetails(
        appWidgetManager: AppWidgetManager,
        appWidgetID: Int,
        remoteViews: RemoteViews,
        response: LocationDetailResponse,
        pendingAddFavIntent: PendingIntent,
        remoteViewsServiceIntent: Intent,
        favoritesList: List<FavoriteModel>
    ) {
        Timber.i("CityMobilAppWidget WidgetService.onLocationDetailSuccess (${Thread.currentThread().name})")
        remoteViews.setViewVisibility(R.id.pb_appwidget, View.GONE)

        // all returns true for an empty list, so having no favorites at all, including the empty
        // pair from fetchLocationDetails, also shows this state.
        if (favoritesList.all { it.directionsWithLine.isEmpty() } ) {
            // no favorite has any directions: show the empty state
            remoteViews.setViewVisibility(R.id.vg_appwidget_error, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.lv_appwidget, View.GONE)

            remoteViews.setTextViewText(R.id.tv_appwidget_error1, applicationContext.getString(R.string.monitor_empty_favorites))
            remoteViews.setTextViewText(R.id.tv_appwidget_error2, applicationContext.getString(R.string.global_button_add_now))
            remoteViews.setOnClickPendingIntent(R.id.tv_appwidget_error2, pendingAddFavIntent)
        } else {
            remoteViews.setViewVisibility(R.id.vg_appwidget_error, View.GONE)
            remoteViews.setViewVisibility(R.id.lv_appwidget, View.VISIBLE)

            var index = 0
            val favoritesBundle = Bundle()
            // Favorites without an external ID, or without a matching feature in the response, are
            // skipped and do not appear in the list.
            favoritesList.forEach { outdatedFavorite ->
                val externalID = outdatedFavorite.feature.properties?.externalId
                if (externalID == null) {
                    return@forEach
                }
                // The response is matched to the stored favorite by external ID; the first feature
                // with the same ID wins.
                val updatedFeature = response.locations?.features
                    ?.firstOrNull { newFeature ->
                        newFeature.properties?.externalId == outdatedFavorite.feature.properties?.externalId
                    }
                if (updatedFeature == null) {
                    Timber.e("CityMobilAppWidget WidgetService.onLocationDetailSuccess: Can't find feature for ID ${outdatedFavorite.feature.properties?.externalId}")
                    return@forEach
                }

                // Collects the details of all child features and keeps only those whose line title
                // and direction equal one of the favorite's saved directions. Entries without
                // realtime data are then dropped.
                val realtimeFeatures: List<RealtimeDetail> = updatedFeature.properties
                    ?.children
                    ?.features
                    ?.flatMap { it.properties?.details ?: emptyList() }
                    ?.filter { realtimeFeature ->
                        outdatedFavorite.directionsWithLine.any { favoriteDirection ->
                            favoriteDirection.line.title == realtimeFeature.line
                                    && favoriteDirection.direction == realtimeFeature.direction
                        }
                    }
                    ?.filter { it.realtimeData.isNotEmpty() } // in case response contains realtime feature with no data
                    ?: emptyList()

                // Directions are grouped by line title, with lineId as the key when the title is
                // null. lineId must then be non-null, because !! throws otherwise.
                val directionsWithLine = outdatedFavorite.directionsWithLine
                    .groupBy { it.line.title ?: it.line.lineId!! }

                val detailedFavorite = WidgetFavoriteModel(
                    updatedFeature.properties?.externalId ?: updatedFeature.uniqueId,
                    outdatedFavorite.title,
                    outdatedFavorite.feature.geometry,
                    directionsWithLine,
                    realtimeFeatures,
                    response.trafficInfos
                )
                // Keys are "0", "1" and so on, counting only the favorites that were added.
                // Example: if A is skipped and B and C are kept, the keys are "0" for B and "1"
                // for C.
                favoritesBundle.putSerializable(index.toString(), detailedFavorite)
                index++
            }
            // This extra is set only in the list branch; the empty state leaves the adapter intent
            // without it.
            remoteViewsServiceIntent.putExtra("favorites", favoritesBundle)
        }

        appWidgetManager.updateAppWidget(appWidgetID, remoteViews)
        onWidgetUpdateFinished()
    }

    companion object {
        /**
         * Without a location the favorites are still loaded (distances then count from 0,0).
         */
        @JvmStatic
        fun handleLocationError(
            service: WidgetService,
            appWidgetManager: AppWidgetManager,
            manualUpdatePendingIntent: PendingIntent,
            pendingAddFavIntent: PendingIntent,
            appWidgetID: Int,
            remoteViews: RemoteViews,
            remoteViewsServiceIntent: Intent,
            throwable: Throwable
        ) {
            Timber.e("CityMobilAppWidget WidgetService.updateWidget (lastlocationSubcription): $throwable")
            // The favorites are still loaded. The comparator then uses whatever currentLocation
            // holds, which updateWidget reset to 0,0.
            service.subscribeToFavorites(
                appWidgetManager,
                manualUpdatePendingIntent,
                pendingAddFavIntent,
                appWidgetID,
                remoteViews,
                remoteViewsServiceIntent
            )
        }

        /**
         * Copies the map values into a list. They are sorted nearest first only when location is
         * enabled; otherwise the list keeps the map's iteration order.
         */
        private fun sortFavoriteValues(
            favoritesSort: Comparator<FavoriteModel>,
            it: Map<String, FavoriteModel>
        ) = it.values.toMutableList().also { favoritesList ->
            if (LocationUtil.isLocationEnabled()) {
                Collections.sort(favoritesList, Collections.reverseOrder(favoritesSort))
            }
        }

        /**
         * Turns the sorted favorites into one detail request and pairs the response with that same
         * list, so updateWidgetWithDetails sees the sorted order.
         */
        private fun fetchLocationDetails(
            appWidgetID: Int,
            service: WidgetService,
            it: List<FavoriteModel>
        ): SingleSource<Pair<List<FavoriteModel>, LocationDetailResponse>> {
            Timber.i("CityMobilAppWidget WidgetService: In chain, got favorites (ID $appWidgetID)")
            return if (it.isNotEmpty()) {
                // Favorites without properties, or whose properties have no external ID, are left
                // out of the request.
                val properties: List<Properties> = it.mapNotNull { favoriteEntity ->
                    favoriteEntity.feature.properties
                }
                val request = LocationDetailFactory.createByExternalIds(
                    true,
                    properties.mapNotNull { props -> props.externalId })
                service.upstreamApi
                    .getLocationDetails(request)
                    .map { response -> Pair(it, response) }
                    .doFinally {
                        // The idling resource is incremented on subscribe and decremented once the
                        // request ends by success, error or disposal, so test synchronization
                        // stays balanced.
                        EspressoIdlingResource.decrement()
                    }.doOnSubscribe {
                        EspressoIdlingResource.increment()
                    }
            } else {
                // With no favorites, no request is sent; an empty response paired with an empty
                // list leads to the empty state.
                Single.just(Pair(emptyList(), LocationDetailResponse()))
            }
        }
    }
}
