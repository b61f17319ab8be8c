/*
 * Builds the app's HTTP stack: one OkHttpClient with its dispatcher, timeouts and ordered
 * interceptor chains, helpers that copy that client with one more interceptor, a Moshi instance
 * that knows the app's polymorphic and enum types, and a Retrofit service for each backend. The
 * client from provideOkHttpClient comes first, and the with* helpers copy it and insert their
 * interceptor at index 0 or 1 of its application interceptors. Each create* method hands a lazily
 * resolved client and the shared Moshi to createApi, which picks a default URL from the service
 * type whenever no base URL is passed.
 */
package at.upstream.citymobil.di

import android.app.Application
import android.os.Looper
import app.contact.presenter.ApiService
import api.GoogleApi
import app.contact.presenter.NotificationApi
import api.StaticContentApi
import api.MdlApi
import api.TermsApi
import app.contact.presenter.UpstreamApi
import at.upstream.api.adapter.LocalDateAdapter
import at.upstream.api.adapter.LocalDateTimeAdapter
import at.upstream.api.adapter.OffsetDateTimeAdapter
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor
import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor
import at.upstream.citymobil.api.interceptors.ClientIdInterceptor
import at.upstream.citymobil.api.interceptors.GoogleApiInterceptor
import at.upstream.citymobil.api.interceptors.HostRewriteInterceptor
import at.upstream.citymobil.api.interceptors.NoNetworkInterceptor
import at.upstream.citymobil.api.interceptors.NotificationTokenInterceptor
import at.upstream.citymobil.api.interceptors.TokenAuthenticator
import at.upstream.citymobil.api.interceptors.UserAgentInterceptor
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.api.model.location.Block
import at.upstream.citymobil.api.model.location.Modality
import at.upstream.common.ProviderCallFactory
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.offer.RouteOffer
import at.upstream.route.api.model.trafficinfo.Relation
import com.squareup.moshi.Moshi
import dagger.Lazy
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import network.moshi.ApiResponseConverterFactory
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.json.JSONObject
import app.prefs.PreferenceStore
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * Because baseUrl and provideBaseUrlOverride are open, a subclass can change how base URLs are
 * resolved without touching the Retrofit wiring.
 */
open class HttpModule {

  /**
   * Only defaultUrl is read outside the enum, by baseUrl and createApi; all five entries share the
   * same default URL.
   */
  enum class ApiType(private val alias: String, val defaultUrl: String) {
    BASE_API("base.api", "https://api.transit.example/"),
    BEAM_API("beam.api", "https://api.transit.example/"),
    SALSA_API("salsa.api", "https://api.transit.example/"),
    NOTIFICATION_API("notification.api", "https://api.transit.example/"),
    STATIC_CONTENT_API("static.api", "https://api.transit.example/");
  }

  /**
   * A null url falls back to the BASE_API default, so callers can pass the result of
   * provideBaseUrlOverride straight in.
   */
  open fun baseUrl(url: HttpUrl?): HttpUrl = (url ?: ApiType.BASE_API.defaultUrl.toHttpUrl())

  /**
   * The system property upstream.server (e.g. http://127.0.0.1:8080/) points every backend at one
   * server; unset, it returns null and every API uses its default URL.
   */
  open fun provideBaseUrlOverride(): HttpUrl? = System.getProperty(SERVER_PROPERTY)?.toHttpUrlOrNull()

  /**
   * newBuilder leaves baseClient unchanged and yields a client that shares its dispatcher and
   * connection pool; index 0 puts the Google interceptor ahead of every application interceptor,
   * the host rewrite interceptor included.
   */
  fun withGoogleApiInterceptor(
    baseClient: OkHttpClient,
    googleApiInterceptor: GoogleApiInterceptor
  ): OkHttpClient = baseClient.newBuilder().apply { interceptors().add(0, googleApiInterceptor) }.build()

  fun provideClientIdInterceptor(clientIdInterceptor: ClientIdInterceptor): Interceptor = clientIdInterceptor

  /**
   * The application context is used so the interceptor never holds on to a shorter-lived context.
   */
  fun provideUserAgentInterceptor(application: Application): Interceptor = UserAgentInterceptor(application.applicationContext)

  /**
   * Returns a NoNetworkInterceptor built on the application context, under this provider name.
   */
  fun provideAppContextInterceptor(application: Application): Interceptor = NoNetworkInterceptor(application.applicationContext)

  /**
   * Moshi asks adapters in the order they were added, so LoggingAdapterFactory is consulted before
   * all the others. Each polymorphic factory picks a subtype from the "type" field, and with no
   * default value set, an unlisted label fails parsing. The enum adapters map unknown names to
   * their fallback, for example an unrecognised modality becomes Modality.unknown; Modality is
   * also wrapped in nullSafe, so a JSON null gives null.
   */
  fun provideMoshi(): Moshi =
    Moshi.Builder()
      .add(LoggingAdapterFactory())
      .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
      .add(LocalDateAdapter())
      .add(LocalDateTimeAdapter())
      .add(OffsetDateTimeAdapter())
      .add(JSONObject::class.java, JsonObjectAdapter())
      .add(
        PolymorphicJsonAdapterFactory.of(Validity::class.java, "type")
          .withSubtype(Validity.Now::class.java, "NOW")
          .withSubtype(Validity.Date::class.java, "DATE")
          .withSubtype(Validity.DateTime::class.java, "DATE_TIME")
          .withSubtype(Validity.DateList::class.java, "DATE_LIST")
      )
      .add(
        PolymorphicJsonAdapterFactory.of(FormField::class.java, "type")
          .withSubtype(FormField.Header::class.java, "header")
          .withSubtype(FormField.Label::class.java, "label")
          .withSubtype(FormField.TextField::class.java, "textfield")
          .withSubtype(FormField.CheckBox::class.java, "checkbox")
          .withSubtype(FormField.Link::class.java, "link")
          .withSubtype(FormField.Space::class.java, "space")
      )
      .add(
        PolymorphicJsonAdapterFactory.of(Block::class.java, "type")
          .withSubtype(Block.Text::class.java, "text")
          .withSubtype(Block.Link::class.java, "link")
          .withSubtype(Block.Partner::class.java, "partner")
      )
      .add(
        ValidityDuration.Unit::class.java,
        EnumJsonAdapter.create(ValidityDuration.Unit::class.java)
          .withUnknownFallback(ValidityDuration.Unit.UNKNOWN)
      )
      .add(
        Modality::class.java,
        EnumJsonAdapter.create(Modality::class.java)
          .withUnknownFallback(Modality.unknown)
          .nullSafe()
      )
      .add(
        Block.Pictogram::class.java,
        EnumJsonAdapter.create(Block.Pictogram::class.java)
          .withUnknownFallback(Block.Pictogram.Info)
      )
      .add(
        PolymorphicJsonAdapterFactory.of(Leg::class.java, "type")
          .withSubtype(Leg.TransitLeg::class.java, "transit")
          .withSubtype(Leg.BicycleLeg::class.java, "bicycle")
          .withSubtype(Leg.CarLeg::class.java, "car")
          .withSubtype(Leg.WalkLeg::class.java, "walk")
          .withSubtype(Leg.TransferLeg::class.java, "transfer")
          .withSubtype(Leg.TaxiLeg::class.java, "taxi")
      )
      .add(
        PolymorphicJsonAdapterFactory.of(Location::class.java, "type")
          .withSubtype(Location.SimpleLocation::class.java, "simple-location")
          .withSubtype(Location.Address::class.java, "address")
          .withSubtype(Location.PointOfInterest::class.java, "point-of-interest")
          .withSubtype(Location.PublicTransportStation::class.java, "public-transport-station")
          .withSubtype(Location.BicycleStation::class.java, "bicycle-station")
      )
      .add(
        PolymorphicJsonAdapterFactory.of(RouteOffer::class.java, "type")
          .withSubtype(RouteOffer.TicketShopApp::class.java, "ticketshop-app")
          .withSubtype(RouteOffer.TicketShopWebsite::class.java, "ticketshop-website")
          .withSubtype(RouteOffer.Phone::class.java, "phone")
          .withSubtype(RouteOffer.Website::class.java, "website")
      )
      .add(
        PolymorphicJsonAdapterFactory.of(Relation::class.java, "type")
          .withSubtype(Relation.LineRelation::class.java, "line")
          .withSubtype(Relation.LocationRelation::class.java, "location")
      )
      .build()


  /**
   * Index 1 places the API key interceptor right behind the first interceptor, which in a client
   * from provideOkHttpClient is the host rewrite interceptor; a client with no application
   * interceptors would throw IndexOutOfBoundsException here.
   */
  fun withApiKeyInterceptor(
    okHttpClient: OkHttpClient,
    apiKeyInterceptor: ApiKeyInterceptor
  ): OkHttpClient =
    okHttpClient.newBuilder()
      .apply { interceptors().add(1, apiKeyInterceptor) }
      .build()

  /**
   * Applied after withApiKeyInterceptor, this also inserts at index 1, pushing the API key
   * interceptor to index 2, so the order of with* calls sets the order of the chain.
   */
  fun withAccessTokenInterceptor(
    okHttpClient: OkHttpClient,
    accessTokenInterceptor: AccessTokenInterceptor,
    accessTokenAuthenticator: TokenAuthenticator
  ): OkHttpClient =
    okHttpClient.newBuilder()
      .apply {
        interceptors().add(1, accessTokenInterceptor)
        // OkHttp calls the authenticator when a response comes back 401, letting it retry the
        // request with new credentials.
        authenticator(accessTokenAuthenticator)
      }
      .build()

  /**
   * Same index-1 rule as withApiKeyInterceptor: the base client needs at least one application
   * interceptor.
   */
  fun withNotificationInterceptor(
    baseClient: OkHttpClient,
    notificationInterceptor: NotificationTokenInterceptor
  ): OkHttpClient =
    baseClient.newBuilder().apply { interceptors().add(1, notificationInterceptor) }.build()

  /**
   * The reified type picks the default URL. Types not listed, such as GoogleApi and ApiService,
   * get the BASE_API URL.
   */
  private inline fun <reified T : Any> createApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?,
    converterFactories: List<Converter.Factory> = emptyList(),
    callAdapterFactories: List<CallAdapter.Factory> = emptyList()
  ): T =
    when (T::class) {
      // Only these three service types get their own ApiType; every other type resolves to
      // BASE_API.
      UpstreamApi::class -> ApiType.BEAM_API
      NotificationApi::class -> ApiType.NOTIFICATION_API
      StaticContentApi::class -> ApiType.STATIC_CONTENT_API
      else -> ApiType.BASE_API
    }.let {
      // The Lazy client is handed to ProviderCallFactory rather than resolved here.
      Retrofit.Builder()
        .apply {
          // Extra converter factories go in before Moshi's, because Retrofit uses the first
          // factory that returns a converter and the Moshi one accepts any type.
          converterFactories.forEach(this::addConverterFactory)
          callAdapterFactories.forEach(this::addCallAdapterFactory)
        }
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .baseUrl(baseUrl ?: it.defaultUrl.toHttpUrl())
        .callFactory(ProviderCallFactory(okHttpClient))
        .build()
        .create(T::class.java)
    }

  /**
   * ApiService is not listed in createApi, so it defaults to the BASE_API URL.
   */
  fun createBaseApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): ApiService = createApi(okHttpClient, moshi, baseUrl)

  /**
   * ApiResponseConverterFactory sits ahead of the plain Moshi converter, and the default URL comes
   * from BEAM_API.
   */
  fun createBeamApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): UpstreamApi = createApi(
    okHttpClient,
    moshi,
    baseUrl,
    converterFactories = listOf(ApiResponseConverterFactory(moshi))
  )

  /**
   * Without a passed URL the Google host is used instead of the BASE_API default, since createApi
   * only applies its default when baseUrl is null.
   */
  fun createGoogleApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): GoogleApi = createApi(
    okHttpClient,
    moshi,
    baseUrl ?: "https://www.googleapis.com".toHttpUrl()
  )

  fun createNotificationApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): NotificationApi = createApi(okHttpClient, moshi, baseUrl)

  /**
   * StaticContentApi maps to STATIC_CONTENT_API for its default URL.
   */
  fun createStaticApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): StaticContentApi = createApi(okHttpClient, moshi, baseUrl)

  fun createStaticContentApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): StaticContentApi = createApi(okHttpClient, moshi, baseUrl)

  /**
   * MdlApi is not listed in createApi, so it defaults to the BASE_API URL.
   */
  fun createMdlApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): MdlApi = createApi(okHttpClient, moshi, baseUrl)

  /**
   * TermsApi likewise defaults to the BASE_API URL.
   */
  fun createTermsApi(
    okHttpClient: Lazy<OkHttpClient>,
    moshi: Moshi,
    baseUrl: HttpUrl?
  ): TermsApi = createApi(okHttpClient, moshi, baseUrl)

  /**
   * The host rewrite interceptor is always first among the application interceptors, followed by
   * both injected sets; network interceptors run on each network request, redirects included,
   * while application interceptors run once per call.
   */
  fun provideOkHttpClient(
    debugStorage: PreferenceStore,
    hostSelectionInterceptor: Provider<HostRewriteInterceptor>,
    interceptors: Set<@JvmSuppressWildcards Interceptor>,
    readOnlyInterceptors: Set<@JvmSuppressWildcards Interceptor>,
    networkInterceptors: Set<@JvmSuppressWildcards Interceptor>,
    readOnlyNetworkInterceptors: Set<@JvmSuppressWildcards Interceptor>
  ): OkHttpClient {
    // This only logs; the client is still built on whichever thread calls it.
    if (Looper.getMainLooper().isCurrentThread) {
      Timber.d("Initializing OkHttp on main thread")
    }

    val dispatcher = Dispatcher().also {
      // Raised from OkHttp's default of 5 parallel requests per host; the overall limit keeps its
      // default.
      it.maxRequestsPerHost = 12
    }

    val okHttpBuilder = OkHttpClient.Builder()
      .dispatcher(dispatcher)
      .connectTimeout(45L, TimeUnit.SECONDS)
      .readTimeout(45L, TimeUnit.SECONDS)
      .writeTimeout(45L, TimeUnit.SECONDS)
      .apply {
        // add interceptors - keep in mind that the order matters!
        interceptors().add(hostSelectionInterceptor.get())
        // The injected sets follow the host rewrite interceptor, so they see requests after it has
        // run.
        interceptors().addAll(interceptors)
        interceptors().addAll(readOnlyInterceptors)
        // These run closer to the wire, after the connection is chosen, unlike the application
        // interceptors above.
        networkInterceptors().addAll(networkInterceptors)
        networkInterceptors().addAll(readOnlyNetworkInterceptors)
      }

    return okHttpBuilder.build()
  }

  companion object {
    /** The system property that holds the one server every backend is pointed at. */
    const val SERVER_PROPERTY = "upstream.server"
  }
}
