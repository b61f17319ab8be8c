/*
 * Application entry point. It builds the Dagger AppComponent, injects its own fields, installs a
 * global RxJava error handler and then runs the startup sequence. initializeApp brings up
 * Firebase, analytics consent, activity logging, remote config and UI libraries, then attaches the
 * Bootstrapper and starts it through AppLifecycleListener.runWhenStarted. The companion holds the
 * single instance so static helpers can reach it and its context. Two BehaviorSubjects replay the
 * latest value to new subscribers: the one passed to saveAnalyticsConsent, and the
 * location-permission answer.
 */
package at.upstream.citymobil

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.common.ActivityLogCallbacks
import at.upstream.citymobil.common.AppLifecycleListener
import at.upstream.citymobil.common.RxErrorHandler
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.di.AppComponent
import at.upstream.citymobil.di.DaggerAppComponent
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.map.ImageProvider
import at.upstream.citymobil.feature.map.PicassoImageLoader
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.common.Analytics
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyController
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.jakewharton.threetenabp.AndroidThreeTen
import app.network.ComponentProvider
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import javax.inject.Inject
import app.startup.AppStartupInitialization
import startup.Bootstrapper
import timber.log.Timber
import app.contact.presenter.UpstreamApi

class App : MultiDexApplication(), ComponentProvider {

    private var component: AppComponent? = null

    /**
     * A non-null getter over component; it throws NullPointerException if read before onCreate
     * assigns it.
     */
    val appComponent: AppComponent
        get() = component!!

    val bootstrapper = Bootstrapper()

    @Inject
    lateinit var termsPreferences: TermsPreferences


    lateinit var appLifecycleListeners: AppLifecycleListener

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var lifecycleLogger: ActivityLogCallbacks

    @Inject
    lateinit var initialization: AppStartupInitialization

    val foregroundSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** The location permission answers; UpstreamMapFragment turns the blue dot on with a true one. */
    val locationPermission: BehaviorSubject<Boolean> = BehaviorSubject.create()

    override fun onCreate() {
        super.onCreate()

        // instance is set first so the companion helpers work for any code that runs during the
        // rest of onCreate.
        instance = this

        component = DaggerAppComponent.builder()
            .app(this)
            .application(this)
            .appDependencies(bootstrapper)
            .build()

        // Injection must come before initializeApp, which reads termsPreferences, analytics,
        // lifecycleLogger and initialization. Reading them earlier throws
        // UninitializedPropertyAccessException.
        appComponent.inject(this)

        // From here on, undeliverable RxJava errors go to RxErrorHandler instead of RxJava's
        // default, which hands them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(RxErrorHandler())

        initializeApp()
    }

    override fun getComponents(): Map<Class<*>, Any> =
        appComponent.components

    val mapRepository: MapRepository
        get() = appComponent.mapRepository()

    val sessionRepository: TrafficInfoRepository
        get() = appComponent.localRepository()

    val mapStateHolder: MapStateHolder
        get() = appComponent.userRepository()

    val navigator: UpstreamApi
        get() = appComponent.retrofit()

    fun initializeApp() {
        // Firebase is initialized first because fetchRemoteConfig then uses FirebaseRemoteConfig
        // and FirebaseMessaging.
        FirebaseApp.initializeApp(this)

        initAnalyticsConsent()
        registerLifecycleLogger()

        fetchRemoteConfig()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        AndroidThreeTen.init(this)
        ImageProvider.setImageLoader(PicassoImageLoader(this))
        initialization.initialize()

        // appLifecycleListeners is lateinit and only assigned here, so it must not be read before
        // initializeApp has run.
        appLifecycleListeners = AppLifecycleListener.register(this)
        bootstrapper.attach(this)
        appLifecycleListeners.runWhenStarted {
            bootstrapper.start()
        }
        EpoxyController.setGlobalExceptionHandler { _, exception ->
            Timber.e(exception)
        }
    }

    fun fetchRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The XML defaults apply until a fetched config is activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        FirebaseMessaging.getInstance()
            .subscribeToTopic("push_remote_config")
            .addOnSuccessListener {
                Timber.d("Successfully subscribed to topic PUSH_REMOTE_CONFIG")
            }

        val remoteConfigStale =
            PreferenceHelper.preferences.getBoolean("REMOTE_CONFIG_STALE", false)
        if (remoteConfigStale) {
            Timber.d("RemoteConfig fetch because of stale config")
            // A stale config is fetched right away, ignoring the minimum fetch interval
            remoteConfig.fetch(0L)
                .addOnCompleteListener {
                    remoteConfig.activate()
                    PreferenceHelper.put("REMOTE_CONFIG_STALE", false)
                    Timber.d("RemoteConfig fetch because of stale config completed")
                }
        } else {
            remoteConfig.fetchAndActivate()
        }
    }

    fun registerLifecycleLogger() {
        registerActivityLifecycleCallbacks(lifecycleLogger)
    }

    fun initAnalyticsConsent() {
        // When the consent mode is ALWAYS_ACTIVE nothing changes here. Otherwise analytics is
        // switched on only if the user enabled it, and this method never switches it off.
        if (ConfigParams.analyticsConsent != Analytics.ConsentMode.ALWAYS_ACTIVE) {
            if (termsPreferences.isAnalyticsEnabled) {
                analytics.setEnabled(true)
            }
        }
    }

    fun saveAnalyticsConsent(newConsent: Boolean) {
        // readAnalyticsConsent returns this latest value, or false if nothing was ever emitted.
        foregroundSubject.onNext(newConsent)
    }

    /**
     * Falls back to false when no value has been saved.
     */
    fun readAnalyticsConsent(): Boolean =
        foregroundSubject.value ?: false

    companion object {

        /**
         * Set in onCreate; reading it through any helper before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
            private set

        private val homeActivityClass: Class<HomeActivity> = HomeActivity::class.java

        fun getHomeActivityClass(): Class<HomeActivity> =
            homeActivityClass

        /** The screen the splash hands over to. */
        val defaultActivity: Class<HomeActivity>
            get() = homeActivityClass

        /** Set on fold-capable devices; the nearby list reads it. */
        var isFolding: Boolean = false

        fun get(): App = instance

        fun getApp(): App = instance

        fun appContext(): Context = instance.applicationContext

        fun getAppContext(): Context = instance.applicationContext

        fun applicationContext(): Context = instance.applicationContext

    }

    /**
     * Plain mutable fields that live only in memory for the process; no shown code saves or
     * restores them.
     */
    var sessionToken: String? = null
    var sessionId: String? = null

    var remoteConfigValues: Map<String, String>? = null
}
