package at.upstream.citymobil.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import app.accountdeletion.ui.AccountDeletionApi;
import analytics.MetaTracker_Factory;
import app.startup.AppDependencies;
import app.startup.AppStartupInitialization;
import at.upstream.accountdeletion.di.AccountDeletionApiFactory;
import at.upstream.accountdeletion.di.AccountDeletionComponent;
import at.upstream.accountdeletion.di.AccountDeletionComponentFactory;
import at.upstream.auth.di.BeamAuthComponent;
import at.upstream.auth.di.BeamAuthComponentFactory;
import at.upstream.citymobil.App;
import at.upstream.citymobil.AppInjector;
import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor;
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor;
import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.ClientIdInterceptor;
import at.upstream.citymobil.api.interceptors.ClientIdInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.GoogleApiInterceptor;
import at.upstream.citymobil.api.interceptors.GoogleApiInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.HostSelectionInterceptor;
import at.upstream.citymobil.api.interceptors.HostSelectionInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.NotificationInterceptor;
import at.upstream.citymobil.api.interceptors.NotificationInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.TokenAuthenticator;
import at.upstream.citymobil.api.interceptors.TokenAuthenticator_Factory;
import at.upstream.citymobil.appwidget.WidgetService;
import at.upstream.citymobil.common.ActivityLogCallbacks;
import at.upstream.citymobil.common.LifecycleLogger_Factory;
import at.upstream.citymobil.data.GoogleLocationDataSource;
import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.analytics.MetaTracker;
import at.upstream.citymobil.feature.campaigns.CampaignFeedbackFragment;
import at.upstream.citymobil.feature.campaigns.CampaignOffersFragment;
import at.upstream.citymobil.feature.campaigns.CampaignRegistrationFragment;
import at.upstream.citymobil.feature.campaigns.CampaignStorage;
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity;
import at.upstream.citymobil.feature.departure.detail.DepartureDetailFragment;
import at.upstream.citymobil.feature.disruptions.DisruptionActivity;
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity;
import at.upstream.citymobil.feature.favorites.FavoriteViewModel;
import at.upstream.citymobil.feature.favorites.FavoritesActivity;
import at.upstream.citymobil.feature.favorites.ShowFavoriteFragment;
import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity;
import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment;
import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity;
import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment;
import at.upstream.citymobil.feature.home.HomeActivity;
import at.upstream.citymobil.feature.home.infobar.SearchBarFragment;
import at.upstream.citymobil.feature.home.infobar.TopInfoBarFragment;
import at.upstream.citymobil.feature.home.monitor.MonitorFragment;
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel;
import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment;
import at.upstream.citymobil.feature.license.LicenseInformationActivity;
import at.upstream.citymobil.feature.lines.LinesActivity;
import at.upstream.citymobil.feature.lines.LinesFragment;
import at.upstream.citymobil.feature.lines.detail.LineDetailActivity;
import at.upstream.citymobil.feature.lines.detail.LineDetailFragment;
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel;
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel_Factory;
import at.upstream.citymobil.feature.map.UpstreamMapFragment;
import at.upstream.citymobil.feature.map.UpstreamMapFragmentInjector;
import at.upstream.citymobil.feature.notifications.NotificationActivity;
import at.upstream.citymobil.feature.notifications.NotificationOverviewFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsEditTimeFrameFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsSelectionFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsTimeFrameFragment;
import at.upstream.citymobil.feature.notifications.NotificationViewModel;
import at.upstream.citymobil.feature.notifications.NotificationViewModel_Factory;
import at.upstream.citymobil.feature.notifications.PushService;
import at.upstream.citymobil.feature.notifications.PushServiceInjector;
import at.upstream.citymobil.feature.notifications.TimeFrameViewModel;
import at.upstream.citymobil.feature.notifications.TimeFrameViewModel_Factory;
import at.upstream.citymobil.feature.partner.PartnerActivity;
import at.upstream.citymobil.feature.partner.PartnerFragment;
import at.upstream.citymobil.feature.partner.PartnerListFragment;
import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog;
import at.upstream.citymobil.feature.route.RouteViewModel;
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment;
import at.upstream.citymobil.feature.route.detail.RouteDetailTopFragment;
import at.upstream.citymobil.feature.route.detail.routeoffer.RouteOfferDialogFragment;
import at.upstream.citymobil.feature.route.input.RouteInputFragment;
import at.upstream.citymobil.feature.route.list.RouteListFragment;
import at.upstream.citymobil.feature.search.SearchActivity;
import at.upstream.citymobil.feature.search.SearchActivityInjector;
import at.upstream.citymobil.feature.search.SearchFavoriteActivity;
import at.upstream.citymobil.feature.search.SearchFavoriteActivityInjector;
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;
import at.upstream.citymobil.feature.service.ServiceActivity;
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith;
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactFragment;
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity;
import at.upstream.citymobil.feature.service.sub.contact.lostproperty.ServiceContactLostPropertyActivity;
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansActivity;
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansShowPdfActivity;
import at.upstream.citymobil.feature.service.sub.tutorial.TutorialVideoActivity;
import at.upstream.citymobil.feature.settings.MapSelectionFragment;
import at.upstream.citymobil.feature.settings.SettingsFragment;
import at.upstream.citymobil.feature.settings.SettingsViewModel;
import at.upstream.citymobil.feature.splash.SplashActivity;
import at.upstream.citymobil.feature.terms.GeneralTermsDialog;
import at.upstream.citymobil.feature.terms.UpdatedTermsDialog;
import at.upstream.citymobil.feature.tooltips.TooltipManager_Factory;
import at.upstream.citymobil.feature.tooltips.TooltipModule_ProvideFlowsFactory;
import at.upstream.citymobil.repository.BottomSheetRepository_Factory;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.CampaignRepository;
import at.upstream.citymobil.repository.CampaignRepositoryFactory;
import at.upstream.citymobil.repository.DatabaseRepositoryFactory;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.DepartureRepository_Factory;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.LineDetailRepository;
import at.upstream.citymobil.repository.LineDetailRepository_Factory;
import at.upstream.citymobil.repository.LocationRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapRepositoryFactory;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.repository.MapStateHolder_Factory;
import at.upstream.citymobil.repository.MdlResourceRepository;
import at.upstream.citymobil.repository.MdlResourceRepository_Factory;
import at.upstream.citymobil.repository.NotificationSubscriptionRepository;
import at.upstream.citymobil.repository.NotificationSubscriptionRepository_Factory;
import at.upstream.citymobil.repository.StaticContentRepository;
import at.upstream.citymobil.repository.StaticContentRepository_Factory;
import at.upstream.citymobil.repository.TermsRepositoryImpl;
import at.upstream.citymobil.repository.TermsRepositoryImpl_Factory;
import at.upstream.citymobil.repository.TrafficInfoRepository;
import at.upstream.citymobil.repository.TrafficInfoRepository_Factory;
import at.upstream.citymobil.storage.MDLStorage;
import at.upstream.citymobil.tooltip.TooltipManager;
import at.upstream.common.Analytics;
import at.upstream.route.repository.RealRouteRepository;
import at.upstream.search.di.LocationSearchApiFactory;
import at.upstream.search.di.SearchComponent;
import at.upstream.search.di.SearchComponentFactory;
import at.upstream.ticketing.di.TicketingComponent;
import at.upstream.ticketing.di.TicketingComponentFactory;

import app.auth.AuthNavigator;
import app.auth.AuthSession;

import base.BaseActivityInjector;
import base.BaseDialogInjector;
import base.BaseFragmentInjector;

import campaigns.CampaignFeedbackFragmentInjector;
import campaigns.CampaignOffersFragmentInjector;
import campaigns.CampaignRegistrationFragmentInjector;
import campaigns.CampaignStorage_Factory;

import com.squareup.moshi.Moshi;

import app.network.HttpClientProvider;

import dagger.internal.Preconditions;

import departure.DepartureDetailActivityInjector;
import departure.DepartureDetailFragmentInjector;
import app.departure2.DepartureViewModel;
import departure.DepartureViewModel_Factory;

import app.disruptions.DisruptionActivityInjector;

import app.ui.adapters.AddFavoriteLocationActivityInjector;
import app.ui.adapters.FavoriteLocationFragmentInjector;

import favorites.FavoriteViewModel_Factory;
import app.favorites.FavoritesActivityInjector;
import app.favorites.ShowFavoriteFragmentInjector;

import favoritestop.AddFavoriteStopActivityInjector;
import favoritestop.FavoriteStopFragmentInjector;

import home.HomeActivityInjector;

import homebase.BaseHomeActivityInjector;

import app.ui.injection.SearchBarFragmentInjector;
import app.ui.injection.TopInfoBarFragmentInjector;

import infopoint.ServiceContactInfoPointActivityInjector;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import license.LicenseInformationActivityInjector;

import linedetail.LineDetailActivityInjector;
import linedetail.LineDetailFragmentInjector;

import lines.LinesActivityInjector;
import lines.LinesFragmentInjector;

import location.GoogleLocationDataSource_Factory;

import app.search2.LocationSearchApi;

import lostproperty.ServiceContactLostPropertyActivityInjector;

import monitor.MonitorFragmentInjector;
import app.monitor.model.NearbyFeaturesViewModel;
import monitor.NearbyFeaturesViewModel_Factory;
import monitor.NearbyViewModel_Factory;

import monitordetail.MonitorDetailFragmentInjector;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import partner.PartnerFragmentInjector;
import partner.PartnerListFragmentInjector;

import planneddisruption.PlannedDisruptionDetailActivityInjector;

import preferences.PreferenceStore;
import preferences.PreferenceStore_Factory;

import route.RouteViewModel_Factory;

import routedetail.RouteDetailFragmentInjector;
import routedetail.RouteDetailTopFragmentInjector;

import routeinput.RouteInputFragmentInjector;

import routelist.RouteListFragmentInjector;

import routeoffer.RouteOfferDialogFragmentInjector;

import routerepository.RealRouteRepository_Factory;

import app.route3.RoutePreferences;
import routesettings.RoutePreferences_Factory;

import routing.RouteApi;

import searchproviders.FavoriteSearchProvider_Factory;
import searchproviders.HistorySearchProvider_Factory;

import service.ServiceActivityInjector;

import servicecontact.ServiceContactActivityMonolithInjector;
import app.injection.ServiceContactFragmentInjector;

import app.contact.presenter.ApiService;
import services.GoogleApi;
import services.MdlApi;
import app.contact.presenter.NotificationApi;
import services.StaticContentApi;
import services.TermsApi;
import services.TermsPreferences_Factory;
import app.contact.presenter.UpstreamApi;

import settings.SettingsFragmentInjector;
import settings.SettingsViewModel_Factory;

import app.splash.SplashActivityInjector;
import app.splash.TermsViewModel;
import splash.TermsViewModel_Factory;

import storage.MDLStorage_Factory;

import terms.UpdatedTermsDialogInjector;

import app.navigation.TicketListSource;
import app.navigation.TicketNavigator;

import timber.log.Timber;

import tutorial.TutorialVideoActivityInjector;

import app.viewmodel.ViewModelFactory;
import viewmodel.ViewModelFactory_Factory;

import widget.WidgetServiceInjector;

/**
 * This is the application-wide graph. All providers are assigned once in initialize, which the
 * constructor calls. They are public so that the nested injector classes can read them through
 * their component field.
 */
public final class DaggerAppComponent implements AppComponent {
  public ka.a_2<BeamAuthComponent> beamAuthComponentProvider;

  public ka.a_2<StaticContentApi> staticContentApiProvider;

  public ka.a_2<AuthSession> authSessionProvider;

  public ka.a_2<StaticContentRepository> staticContentRepositoryProvider;

  public ka.a_2<TokenAuthenticator> tokenAuthenticatorProvider;

  public ka.a_2<AccessTokenInterceptor> accessTokenInterceptorProvider;

  public ka.a_2<OkHttpClient> authOkHttpClientProvider;

  public ka.a_2<AuthNavigator> authNavigatorProvider;

  public ka.a_2<LocationSearchApi> locationSearchApiProvider;

  public ka.a_2<TicketingComponent> ticketingComponentProvider;

  public ka.a_2<AccountDeletionApi> accountDeletionApiProvider;

  public ka.a_2<AccountDeletionComponent> accountDeletionComponentProvider;

  public ka.a_2<SearchComponent> searchComponentProvider;

  public ka.a_2<UpstreamApi> upstreamApiProvider;

  public ka.a_2<MapRepository> mapRepositoryProvider;

  public ka.a_2<BottomSheetStateHolder> bottomSheetStateHolderProvider;

  public ka.a_2<MapStateHolder> mapStateHolderProvider;

  public ka.a_2<TrafficInfoRepository> trafficInfoRepositoryProvider;

  public ka.a_2<MdlApi> mdlApiProvider;

  public ka.a_2<SharedPreferences> mdlPreferencesProvider;

  public ka.a_2<MDLStorage> mdlStorageProvider;

  public ka.a_2<MdlResourceRepository> mdlResourceRepositoryProvider;

  public ka.a_2<SharedPreferences> tooltipPreferencesProvider;

  public ka.a_2<TooltipManager> tooltipManagerProvider;

  public ka.a_2<ActivityLogCallbacks> activityLogCallbacksProvider;

  public ka.a_2<Context> contextProvider;

  public ka.a_2<MetaTracker> metaTrackerProvider;

  public ka.a_2<Function0<Unit>> metaTrackerInitializerProvider;

  public ka.a_2<Set<Function0<Unit>>> initializersProvider;

  public ka.a_2<NotificationSubscriptionRepository> notificationSubscriptionRepositoryProvider;

  public ka.a_2<NotificationInterceptor> notificationInterceptorProvider;

  public ka.a_2<OkHttpClient> notificationOkHttpClientProvider;

  public ka.a_2<NotificationApi> notificationApiProvider;

  public ka.a_2<GoogleLocationDataSource> googleLocationDataSourceProvider;

  public ka.a_2<Application> applicationProvider;

  public ka.a_2<LocationRepository> locationRepositoryProvider;

  public ka.a_2<SharedPreferences> networkPreferencesProvider;

  public ka.a_2<UpstreamDatabase> upstreamDatabaseProvider;

  public ka.a_2<PreferenceStore> preferenceStoreProvider;

  public ka.a_2<FavoriteRepository> favoriteRepositoryProvider;

  public ka.a_2<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  public ka.a_2<RouteApi> routeApiProvider;

  public ka.a_2<Interceptor> contextInterceptorProvider;

  public ka.a_2<RealRouteRepository> realRouteRepositoryProvider;

  public ka.a_2<SharedPreferences> appPreferencesProvider;

  public ka.a_2<RoutePreferences> routePreferencesProvider;

  public ka.a_2<ClientIdInterceptor> clientIdInterceptorProvider;

  public ka.a_2<LineDetailRepository> lineDetailRepositoryProvider;

  public ka.a_2<Interceptor> clientIdHeaderInterceptorProvider;

  public ka.a_2<DepartureRepository> departureRepositoryProvider;

  public ka.a_2<Set<Interceptor>> interceptorsProvider;

  public ka.a_2<TermsApi> termsApiProvider;

  public ka.a_2<Interceptor> networkInterceptorProvider;

  public ka.a_2<TermsPreferences> termsPreferencesProvider;

  public ka.a_2<Set<Interceptor>> networkInterceptorsProvider;

  public ka.a_2<TermsRepositoryImpl> termsRepositoryProvider;

  public ka.a_2<OkHttpClient> baseOkHttpClientProvider;

  public ka.a_2<ApiService> apiServiceProvider;

  public ka.a_2<ApiKeyInterceptor> apiKeyInterceptorProvider;

  public ka.a_2<SharedPreferences> campaignPreferencesProvider;

  public ka.a_2<OkHttpClient> apiKeyOkHttpClientProvider;

  public ka.a_2<CampaignStorage> campaignStorageProvider;

  public ka.a_2<HttpUrl> baseUrlProvider;

  public ka.a_2<CampaignRepository> campaignRepositoryProvider;

  public ka.a_2<HttpUrl> apiUrlProvider;

  public ka.a_2<FavoriteSearchProvider> favoriteSearchProviderProvider;

  public ka.a_2<AppComponent> appComponentProvider;

  public ka.a_2<HistorySearchProvider> historySearchProviderProvider;

  public ka.a_2<HttpClientProvider> httpClientProviderProvider;

  public ka.a_2<GoogleApiInterceptor> googleApiInterceptorProvider;

  public ka.a_2<Moshi> moshiProvider;

  public ka.a_2<OkHttpClient> googleOkHttpClientProvider;

  public ka.a_2<Analytics> analyticsProvider;

  public ka.a_2<GoogleApi> googleApiProvider;

  /**
   * Nested injectors and injections() receive this reference. It is the same object as this, held
   * as a final field.
   */
  public final DaggerAppComponent component = this;

  /**
   * Only the create* helpers that call static provide methods directly use this field:
   * createSharedPreferences and createUpstreamDatabase. Bindings built inside initialize use
   * applicationProvider instead.
   */
  public final Application application;

  public DaggerAppComponent(
      HttpModule httpModuleParam,
      ByteWindow byteWindowParam,
      App appParam,
      Application applicationParam,
      AppDependencies appDependenciesParam) {
    // The application is stored before initialize runs, so the create* helpers already see it if
    // anything calls them during setup.
    this.application = applicationParam;
    initialize(httpModuleParam, byteWindowParam, appParam, applicationParam, appDependenciesParam);
  }

  /**
   * Builder's constructor is private, so this is the only way to obtain one.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new AppStartupInitialization with one Crashlytics tree, an empty second
   * set, and the initializer provider from 619. injectApp is the only caller shown.
   */
  public final AppStartupInitialization createAppStartupInitialization() {
    return new AppStartupInitialization(
        crashlyticsTrees(),
        Collections.emptySet(),
        initializersProvider);
  }

  /**
   * This resolves the navigator from the BeamAuth component on every call rather than from
   * authNavigatorProvider. HomeActivity gets its navigator this way, while Ticketing gets it
   * through authNavigatorProvider.
   */
  public final AuthNavigator createAuthNavigator() {
    return AuthNavigatorFactory.provide(beamAuthComponentProvider.get());
  }

  /**
   * This calls get() on the BeamAuth provider each time. HomeActivity and ServiceActivity use this
   * path, while TokenAuthenticator, AccessTokenInterceptor, Ticketing and CampaignRepository use
   * authSessionProvider.
   */
  public AuthSession createAuthSession() {
    return AuthSessionFactory.provide(beamAuthComponentProvider.get());
  }

  /**
   * This calls AppPreferencesFactory.provide directly on every call, bypassing
   * appPreferencesProvider.
   */
  public final SharedPreferences createSharedPreferences() {
    return AppPreferencesFactory.provide(application);
  }

  @Override
  public Moshi moshi() {
    return moshiProvider.get();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(
      final HttpModule httpModuleParam,
      final ByteWindow byteWindowParam,
      final App appParam,
      final Application applicationParam,
      final AppDependencies appDependenciesParam) {
    // Statement order in this method matters. Each create call receives the current value of the
    // provider fields it is given, so a field read before it is assigned below is passed as null.
    // A new binding has to be placed after everything it depends on.
    this.applicationProvider = l9.e_2.a(applicationParam);
    this.networkPreferencesProvider = NetworkPreferencesFactory.create(applicationProvider);
    this.preferenceStoreProvider = PreferenceStore_Factory.create(networkPreferencesProvider);
    this.hostSelectionInterceptorProvider = l9.c_2.b(HostSelectionInterceptor_Factory.create());
    this.contextInterceptorProvider =
        HttpModule_ProvideContextInterceptorFactory.create(httpModuleParam, applicationProvider);
    this.appPreferencesProvider = AppPreferencesFactory.create(applicationProvider);
    // The client id interceptor reads the app preferences built at 497. The header interceptor at
    // 500 is then built from it, which is why both lines come after 497.
    this.clientIdInterceptorProvider =
        l9.c_2.b(ClientIdInterceptor_Factory.create(appPreferencesProvider));
    this.clientIdHeaderInterceptorProvider =
        HttpModule_ProvideClientIdInterceptorFactory.create(httpModuleParam, clientIdInterceptorProvider);
    // This set holds two entries, the context interceptor and the client id header interceptor. It
    // is separate from the network interceptor set at 509, and the two are passed to the base
    // client as distinct arguments.
    this.interceptorsProvider =
        l9.i_2.<Interceptor>a(2, 0)
            .a(contextInterceptorProvider)
            .a(clientIdHeaderInterceptorProvider)
            .b();
    this.networkInterceptorProvider =
        HttpModule_ProvideNetworkInterceptorFactory.create(httpModuleParam, applicationProvider);
    // This set holds two entries, the Chucker interceptor from ReleaseModule and the network
    // interceptor from HttpModule.
    this.networkInterceptorsProvider =
        l9.i_2.<Interceptor>a(2, 0)
            .a(ReleaseModule_Companion_ProvideChuckerInterceptorFactory.create())
            .a(networkInterceptorProvider)
            .b();
    // All other OkHttp clients are built on top of this one: apiKey at 525, auth at 551,
    // notification at 625 and google at 681. Host selection, the preference store and both
    // interceptor sets configured here therefore reach every API, while each derived client adds
    // only its own interceptor or authenticator.
    this.baseOkHttpClientProvider =
        l9.c_2.b(
            HttpModule_ProvideBaseOkHttpClientFactory.create(
                httpModuleParam,
                preferenceStoreProvider,
                hostSelectionInterceptorProvider,
                interceptorsProvider,
                networkInterceptorsProvider,
                l9.i_2.b(),
                l9.i_2.b()));
    this.apiKeyInterceptorProvider = l9.c_2.b(ApiKeyInterceptor_Factory.create());
    this.apiKeyOkHttpClientProvider =
        l9.c_2.b(
            HttpModule_ProvideApiKeyOkHttpClientFactory.create(
                httpModuleParam, baseOkHttpClientProvider, apiKeyInterceptorProvider));
    this.baseUrlProvider = l9.c_2.b(HttpModule_ProvideBaseUrlFactory.create(httpModuleParam));
    // apiUrlProvider is derived from baseUrlProvider, so 529 must come first. BeamAuth,
    // LocationSearchApi, Ticketing and AccountDeletionApi use apiUrlProvider, while UpstreamApi,
    // MdlApi, TermsApi, ApiService, GoogleApi, StaticContentApi and RouteApi use baseUrlProvider.
    // Moving an API between the two changes which URL it is built against.
    this.apiUrlProvider =
        l9.c_2.b(HttpModule_ProvideApiUrlFactory.create(httpModuleParam, baseUrlProvider));
    // The component passes itself into the graph so that HttpClientProviderFactory can depend on
    // it. BeamAuth, Ticketing and AccountDeletion receive the component only through
    // httpClientProviderProvider.
    this.appComponentProvider = l9.e_2.a((AppComponent) component);
    this.httpClientProviderProvider = HttpClientProviderFactory.create(appComponentProvider);
    this.moshiProvider = l9.c_2.b(HttpModule_ProvideMoshiFactory.create(httpModuleParam));
    this.analyticsProvider = l9.c_2.b(AppModule_Companion_ProvidesAnalyticsLoggerFactory.create());
    // This must be assigned before 545. authSessionProvider, the token authenticator, the access
    // token interceptor, the auth client and authNavigatorProvider are all derived from this
    // provider. createAuthSession and createAuthNavigator also call get() on it directly.
    this.beamAuthComponentProvider =
        l9.c_2.b(
            BeamAuthComponentFactory.create(
                applicationProvider,
                AppModule_Companion_ProvidesAuthAppKeyFactory.create(),
                apiUrlProvider,
                httpClientProviderProvider,
                moshiProvider,
                analyticsProvider));
    this.authSessionProvider = AuthSessionFactory.create(beamAuthComponentProvider);
    // The token authenticator and the access token interceptor at 548 share authSessionProvider.
    // The auth client at 551 receives both, so the interceptor is handed the same authenticator
    // instance source as the client.
    this.tokenAuthenticatorProvider =
        l9.c_2.b(TokenAuthenticator_Factory.create(authSessionProvider));
    this.accessTokenInterceptorProvider =
        l9.c_2.b(
            AccessTokenInterceptor_Factory.create(tokenAuthenticatorProvider, authSessionProvider));
    this.authOkHttpClientProvider =
        l9.c_2.b(
            HttpModule_ProvideAuthOkHttpClientFactory.create(
                httpModuleParam,
                baseOkHttpClientProvider,
                accessTokenInterceptorProvider,
                tokenAuthenticatorProvider));
    this.authNavigatorProvider = AuthNavigatorFactory.create((ka.a_2) beamAuthComponentProvider);
    this.locationSearchApiProvider =
        l9.c_2.b(
            LocationSearchApiFactory.create(apiUrlProvider, apiKeyOkHttpClientProvider, moshiProvider));
    // Ticketing takes locationSearchApiProvider and authNavigatorProvider as inputs, so 558 and
    // 559 must run first. Ticketing also reuses the same app key factory as BeamAuth at 536.
    this.ticketingComponentProvider =
        l9.c_2.b(
            TicketingComponentFactory.create(
                applicationProvider,
                AppModule_Companion_ProvidesAuthAppKeyFactory.create(),
                httpClientProviderProvider,
                apiUrlProvider,
                moshiProvider,
                authNavigatorProvider,
                authSessionProvider,
                analyticsProvider,
                FlavorModule_TicketingConfigFactory.create(),
                locationSearchApiProvider));
    // This is the only API built on authOkHttpClientProvider, the client carrying the access token
    // interceptor and token authenticator. Every other API here is built on the api key client or
    // on a client derived from the base client.
    this.accountDeletionApiProvider =
        l9.c_2.b(
            AccountDeletionApiFactory.create(
                apiUrlProvider, authOkHttpClientProvider, moshiProvider));
    this.accountDeletionComponentProvider =
        l9.c_2.b(
            AccountDeletionComponentFactory.create(
                applicationProvider, httpClientProviderProvider, accountDeletionApiProvider, analyticsProvider));
    this.searchComponentProvider =
        l9.c_2.b(
            SearchComponentFactory.create(
                applicationProvider, locationSearchApiProvider, analyticsProvider));
    this.upstreamApiProvider =
        l9.c_2.b(
            HttpModule_ProvideUpstreamApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.mapRepositoryProvider =
        l9.c_2.b(MapRepositoryFactory.create(upstreamApiProvider));
    this.bottomSheetStateHolderProvider =
        l9.c_2.b(BottomSheetRepository_Factory.create());
    this.mapStateHolderProvider =
        l9.c_2.b(
            MapStateHolder_Factory.create(
                applicationProvider, mapRepositoryProvider, bottomSheetStateHolderProvider));
    this.trafficInfoRepositoryProvider =
        l9.c_2.b(TrafficInfoRepository_Factory.create(upstreamApiProvider));
    this.mdlApiProvider =
        l9.c_2.b(
            HttpModule_ProvideMdlApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.mdlPreferencesProvider = MdlPreferencesFactory.create(applicationProvider);
    this.mdlStorageProvider = MDLStorage_Factory.create(mdlPreferencesProvider);
    this.mdlResourceRepositoryProvider =
        l9.c_2.b(
            MdlResourceRepository_Factory.create(mdlApiProvider, mdlStorageProvider));
    this.tooltipPreferencesProvider = TooltipPreferencesFactory.create(applicationProvider);
    this.tooltipManagerProvider =
        l9.c_2.b(
            TooltipManager_Factory.create(
                applicationProvider, tooltipPreferencesProvider, TooltipModule_ProvideFlowsFactory.create()));
    this.activityLogCallbacksProvider = l9.c_2.b(LifecycleLogger_Factory.create());
    // Context is bound to the same source as Application by casting applicationProvider.
    // MetaTracker and GoogleApiInterceptor therefore receive the application as their Context.
    this.contextProvider = l9.c_2.b((ka.a_2) applicationProvider);
    this.metaTrackerProvider = MetaTracker_Factory.create(contextProvider, analyticsProvider);
    this.metaTrackerInitializerProvider = MetaTrackerInitializerFactory.create(metaTrackerProvider);
    // The set has one entry, the MetaTracker initializer. It is handed to AppStartupInitialization
    // as a provider, not as a resolved set, so MetaTracker is not requested here.
    this.initializersProvider =
        l9.i_2.<Function0<Unit>>a(1, 0).a(metaTrackerInitializerProvider).b();
    // The repository and the notification client depend on each other; the cycle is closed through a delegate.
    this.notificationSubscriptionRepositoryProvider = new l9.b_2<>();
    this.notificationInterceptorProvider =
        NotificationInterceptor_Factory.create(notificationSubscriptionRepositoryProvider);
    this.notificationOkHttpClientProvider =
        l9.c_2.b(
            HttpModule_ProvideNotificationOkHttpClientFactory.create(
                httpModuleParam, baseOkHttpClientProvider, notificationInterceptorProvider));
    this.notificationApiProvider =
        l9.c_2.b(
            HttpModule_ProvideNotificationApiFactory.create(
                httpModuleParam, notificationOkHttpClientProvider, moshiProvider, baseUrlProvider));
    // This fills the holder created at 622, and it can only run once notificationApiProvider is
    // assigned. Until this line has run, anything built from
    // notificationSubscriptionRepositoryProvider holds only the empty holder, so nothing may call
    // get() on it earlier in initialize.
    l9.b_2.a(
        notificationSubscriptionRepositoryProvider,
        l9.c_2.b(NotificationSubscriptionRepository_Factory.create(notificationApiProvider)));
    this.googleLocationDataSourceProvider =
        l9.c_2.b(GoogleLocationDataSource_Factory.create(applicationProvider));
    // The location repository is the only binding that takes byteWindowParam. Builder.build
    // creates that ByteWindow fresh for each component.
    this.locationRepositoryProvider =
        l9.c_2.b(
            LocationRepositoryFactory.create(byteWindowParam, googleLocationDataSourceProvider));
    // upstreamDatabaseProvider feeds the favorite repository and historySearchProvider.
    // createUpstreamDatabase does not go through this field and calls DatabaseFactory.provide
    // directly, so those two paths are separate.
    this.upstreamDatabaseProvider = DatabaseFactory.create(applicationProvider);
    this.favoriteRepositoryProvider =
        l9.c_2.b(DatabaseRepositoryFactory.create(upstreamDatabaseProvider));
    this.routeApiProvider =
        l9.c_2.b(
            RouteApiFactory.create(moshiProvider, apiKeyOkHttpClientProvider, baseUrlProvider));
    this.realRouteRepositoryProvider =
        l9.c_2.b(RealRouteRepository_Factory.create(routeApiProvider));
    // Routing preferences take the flavor routing config through its factory.
    // injectSettingsFragment reads the same config through
    // FlavorModule_RoutingConfigFactory.routingConfig() instead.
    this.routePreferencesProvider =
        l9.c_2.b(
            RoutePreferences_Factory.create(applicationProvider, FlavorModule_RoutingConfigFactory.create()));
    this.lineDetailRepositoryProvider =
        l9.c_2.b(LineDetailRepository_Factory.create(upstreamApiProvider));
    // The departure repository is built from the line detail repository, so 652 must stay above
    // it.
    this.departureRepositoryProvider =
        l9.c_2.b(DepartureRepository_Factory.create(lineDetailRepositoryProvider));
    this.termsApiProvider =
        l9.c_2.b(
            HttpModule_ProvideTermsApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    // Terms preferences are built from the app preferences at 497. createTermsPreferences builds
    // its own TermsPreferences from the same AppPreferencesFactory, separately from this provider.
    this.termsPreferencesProvider = TermsPreferences_Factory.create(appPreferencesProvider);
    this.termsRepositoryProvider =
        l9.c_2.b(
            TermsRepositoryImpl_Factory.create(
                termsApiProvider, termsPreferencesProvider, analyticsProvider));
    this.apiServiceProvider =
        l9.c_2.b(
            HttpModule_ProvideApiServiceFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.campaignPreferencesProvider = CampaignPreferencesFactory.create(applicationProvider);
    this.campaignStorageProvider = CampaignStorage_Factory.create(campaignPreferencesProvider);
    // The campaign repository needs authSessionProvider, so this line has to stay below 545.
    this.campaignRepositoryProvider =
        l9.c_2.b(
            CampaignRepositoryFactory.create(
                apiServiceProvider, campaignStorageProvider, authSessionProvider));
    this.favoriteSearchProviderProvider =
        l9.c_2.b(FavoriteSearchProvider_Factory.create(favoriteRepositoryProvider));
    this.historySearchProviderProvider =
        l9.c_2.b(HistorySearchProvider_Factory.create(upstreamDatabaseProvider));
    // The Google interceptor takes contextProvider, so it must come after 616. The Google client
    // at 681 then adds this interceptor on top of the base client.
    this.googleApiInterceptorProvider =
        l9.c_2.b(GoogleApiInterceptor_Factory.create(contextProvider));
    this.googleOkHttpClientProvider =
        l9.c_2.b(
            HttpModule_ProvideGoogleOkHttpClientFactory.create(
                httpModuleParam, baseOkHttpClientProvider, googleApiInterceptorProvider));
    this.googleApiProvider =
        l9.c_2.b(
            HttpModule_ProvideGoogleApiFactory.create(
                httpModuleParam, googleOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.staticContentApiProvider =
        l9.c_2.b(
            HttpModule_ProvideStaticContentApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.staticContentRepositoryProvider =
        l9.c_2.b(StaticContentRepository_Factory.create(staticContentApiProvider));
  }

  /**
   * Each call builds a new ActivityInjectorImpl, which reruns its initialize and creates its own
   * ViewModel map and factory.
   */
  @Override
  public ActivityInjector activityInjector() {
    return new ActivityInjectorImpl(component);
  }

  /**
   * The fields are set in this order: terms preferences, analytics, lifecycle callbacks, then
   * startup initialization. Terms preferences and startup initialization are built freshly for
   * this call, while analytics and callbacks come from their providers.
   */
  public final App injectApp(App app) {
    AppInjector.injectTermsPreferences(app, createTermsPreferences());
    AppInjector.injectAnalytics(app, analyticsProvider.get());
    AppInjector.injectActivityLogCallbacks(app, activityLogCallbacksProvider.get());
    AppInjector.injectAppStartupInitialization(app, createAppStartupInitialization());
    return app;
  }

  @Override
  public MapRepository mapRepository() {
    return mapRepositoryProvider.get();
  }

  /**
   * Unlike HomeActivity at 1422, PushService is not given the value from get(). It receives the
   * result of l9.c_2.a over the repository provider, so this call does not need the cycle at 622
   * to be resolved.
   */
  public final PushService injectPushService(PushService pushService) {
    PushServiceInjector.injectNotificationSubscriptionRepository(
        pushService, l9.c_2.a(notificationSubscriptionRepositoryProvider));
    return pushService;
  }

  @Override
  public OkHttpClient apiKeyClient() {
    return apiKeyOkHttpClientProvider.get();
  }

  /**
   * This set always has exactly one element, the Crashlytics tree.
   */
  public final Set<Timber.Tree> crashlyticsTrees() {
    return Collections.singleton(AppModule_Companion_ProvidesCrashlyticsTreeFactory.providesCrashlyticsTree());
  }

  @Override
  public TooltipManager tooltipHelper() {
    return tooltipManagerProvider.get();
  }

  /**
   * Each call returns a new TermsPreferences over the result of createSharedPreferences. App and
   * SplashActivity both receive one of these, not the instance behind termsPreferencesProvider.
   */
  public final TermsPreferences createTermsPreferences() {
    return new TermsPreferences(createSharedPreferences());
  }

  @Override
  public OkHttpClient accessTokenClient() {
    return authOkHttpClientProvider.get();
  }

  /**
   * This calls get() on the ticketing provider on every call. Only TopInfoBarFragment uses it.
   */
  public final TicketListSource createTicketListSource() {
    return TicketListSourceFactory.provide(ticketingComponentProvider.get());
  }

  /**
   * Each call returns a new WidgetServiceInjectorImpl bound to this component.
   */
  @Override
  public FeatureConfig featureConfig() {
    return new WidgetServiceInjectorImpl(component);
  }

  /**
   * Each call goes back to the ticketing provider. It is used by HomeActivity,
   * RouteDetailFragment, RouteOfferDialogFragment and TopInfoBarFragment.
   */
  public final TicketNavigator createTicketNavigator() {
    return TicketNavigatorFactory.provide(ticketingComponentProvider.get());
  }

  @Override
  public MdlResourceRepository dataRepository() {
    return mdlResourceRepositoryProvider.get();
  }

  /**
   * Each call goes straight to DatabaseFactory.provide with the stored application.
   * SearchActivity, SearchFavoriteActivity and RouteInputFragment use this path.
   */
  public final UpstreamDatabase createUpstreamDatabase() {
    return DatabaseFactory.provide(application);
  }

  @Override
  public TrafficInfoRepository localRepository() {
    return trafficInfoRepositoryProvider.get();
  }

  @Override
  public MapStateHolder userRepository() {
    return mapStateHolderProvider.get();
  }

  @Override
  public OkHttpClient apiClient() {
    return baseOkHttpClientProvider.get();
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public void inject(PushService pushService) {
    injectPushService(pushService);
  }

  @Override
  public UpstreamApi retrofit() {
    return upstreamApiProvider.get();
  }

  /**
   * The map has four entries, one per feature component class. Every call invokes get() on all
   * four providers, even if the caller only looks up one key.
   */
  @Override
  public Map<Class<?>, Object> injections() {
    return l9.f_2.<Class<?>, Object>b(4)
        .c(BeamAuthComponent.class, beamAuthComponentProvider.get())
        .c(TicketingComponent.class, ticketingComponentProvider.get())
        .c(AccountDeletionComponent.class, accountDeletionComponentProvider.get())
        .c(SearchComponent.class, searchComponentProvider.get())
        .a();
  }

  /**
   * Each call builds a new FragmentInjectorImpl with its own ViewModel map and factory, separate
   * from any ActivityInjectorImpl.
   */
  @Override
  public FragmentInjector fragmentInjector() {
    return new FragmentInjectorImpl(component);
  }

  /**
   * The only state is the component reference. Each inject call reads the favorite, location and
   * UpstreamApi providers at that moment.
   */
  public static final class WidgetServiceInjectorImpl implements FeatureConfig {
    public final DaggerAppComponent component;

    public WidgetServiceInjectorImpl(DaggerAppComponent component) {
      this.component = component;
    }

    @Override
    public void inject(WidgetService widgetService) {
      injectWidgetService(widgetService);
    }

    public final WidgetService injectWidgetService(WidgetService widgetService) {
      WidgetServiceInjector.injectFavoriteRepository(widgetService, component.favoriteRepositoryProvider.get());
      WidgetServiceInjector.injectLocationRepository(widgetService, component.locationRepositoryProvider.get());
      WidgetServiceInjector.injectUpstreamApi(widgetService, component.upstreamApiProvider.get());
      return widgetService;
    }
  }

  /**
   * This builds its own ViewModel map in initialize when constructed. Every fragment injected
   * through one instance shares that map's factory provider.
   */
  public static final class FragmentInjectorImpl implements FragmentInjector {
    public ka.a_2<NotificationViewModel> notificationViewModelProvider;

    public ka.a_2<ReverseGeocodeViewModel> reverseGeocodeViewModelProvider;

    public ka.a_2<NearbyViewModel> nearbyViewModelProvider;

    public ka.a_2<RouteViewModel> routeViewModelProvider;

    public ka.a_2<NearbyFeaturesViewModel> nearbyFeaturesViewModelProvider;

    public ka.a_2<DepartureViewModel> departureViewModelProvider;

    public ka.a_2<FavoriteViewModel> favoriteViewModelProvider;

    public ka.a_2<SettingsViewModel> settingsViewModelProvider;

    public ka.a_2<TermsViewModel> termsViewModelProvider;

    public ka.a_2<Map<Class<? extends ViewModel>, ka.a_2<ViewModel>>> viewModelMapProvider;

    public ka.a_2<ViewModelFactory> viewModelFactoryProvider;

    public final DaggerAppComponent component;

    public FragmentInjectorImpl(DaggerAppComponent component) {
      this.component = component;
      initialize();
    }

    @Override
    public void inject(UpstreamMapFragment upstreamMapFragment) {
      injectUpstreamMapFragment(upstreamMapFragment);
    }

    @Override
    public void inject(CampaignFeedbackFragment campaignFeedbackFragment) {
      injectCampaignFeedbackFragment(campaignFeedbackFragment);
    }

    @Override
    public void inject(SearchBarFragment searchBarFragment) {
      injectSearchBarFragment(searchBarFragment);
    }

    @Override
    public void inject(FavoriteLocationFragment favoriteLocationFragment) {
      injectFavoriteLocationFragment(favoriteLocationFragment);
    }

    @Override
    public void inject(NotificationOverviewFragment notificationOverviewFragment) {
      injectNotificationOverviewFragment(notificationOverviewFragment);
    }

    @Override
    public void inject(ServiceContactFragment serviceContactFragment) {
      injectServiceContactFragment(serviceContactFragment);
    }

    /**
     * This list mirrors ActivityInjectorImpl.initialize at 1687 line for line. A ViewModel added
     * to one map and not the other is registered for fragments only or for activities only.
     */
    @SuppressWarnings("unchecked")
    public final void initialize() {
      this.notificationViewModelProvider =
          NotificationViewModel_Factory.create(component.notificationSubscriptionRepositoryProvider);
      this.reverseGeocodeViewModelProvider =
          ReverseGeocodeViewModel_Factory.create(component.locationRepositoryProvider);
      this.nearbyViewModelProvider =
          NearbyViewModel_Factory.create(
              component.upstreamApiProvider,
              component.mapStateHolderProvider,
              component.mapRepositoryProvider,
              component.favoriteRepositoryProvider);
      this.routeViewModelProvider =
          RouteViewModel_Factory.create(
              component.mapStateHolderProvider,
              component.realRouteRepositoryProvider,
              component.routeApiProvider,
              component.routePreferencesProvider,
              FlavorModule_RoutingConfigFactory.create(),
              component.locationRepositoryProvider);
      this.nearbyFeaturesViewModelProvider =
          NearbyFeaturesViewModel_Factory.create(
              component.upstreamApiProvider,
              component.mapStateHolderProvider,
              component.mapRepositoryProvider,
              component.favoriteRepositoryProvider);
      this.departureViewModelProvider =
          DepartureViewModel_Factory.create(
              component.upstreamApiProvider, component.departureRepositoryProvider);
      this.favoriteViewModelProvider =
          FavoriteViewModel_Factory.create(
              component.upstreamApiProvider, component.favoriteRepositoryProvider);
      this.settingsViewModelProvider =
          SettingsViewModel_Factory.create(
              component.termsRepositoryProvider, component.termsPreferencesProvider);
      this.termsViewModelProvider = TermsViewModel_Factory.create(component.termsRepositoryProvider);
      // The map lists ten ViewModel classes. TimeFrameViewModel is registered through a factory
      // with no arguments, so it has no provider field of its own.
      this.viewModelMapProvider =
          l9.h.b(10)
              .c(NotificationViewModel.class, notificationViewModelProvider)
              .c(ReverseGeocodeViewModel.class, reverseGeocodeViewModelProvider)
              .c(TimeFrameViewModel.class, TimeFrameViewModel_Factory.create())
              .c(NearbyViewModel.class, nearbyViewModelProvider)
              .c(RouteViewModel.class, routeViewModelProvider)
              .c(NearbyFeaturesViewModel.class, nearbyFeaturesViewModelProvider)
              .c(DepartureViewModel.class, departureViewModelProvider)
              .c(FavoriteViewModel.class, favoriteViewModelProvider)
              .c(SettingsViewModel.class, settingsViewModelProvider)
              .c(TermsViewModel.class, termsViewModelProvider)
              .b();
      // The factory is built over the map from 927, so the map must be assigned first.
      this.viewModelFactoryProvider = l9.j_2.a(ViewModelFactory_Factory.create(viewModelMapProvider));
    }

    public final CampaignFeedbackFragment injectCampaignFeedbackFragment(CampaignFeedbackFragment campaignFeedbackFragment) {
      BaseFragmentInjector.injectViewModelFactory(campaignFeedbackFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(campaignFeedbackFragment, component.analyticsProvider.get());
      CampaignFeedbackFragmentInjector.injectApiService(campaignFeedbackFragment, component.apiServiceProvider.get());
      return campaignFeedbackFragment;
    }

    public final CampaignOffersFragment injectCampaignOffersFragment(CampaignOffersFragment campaignOffersFragment) {
      BaseFragmentInjector.injectViewModelFactory(campaignOffersFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(campaignOffersFragment, component.analyticsProvider.get());
      CampaignOffersFragmentInjector.injectApiService(campaignOffersFragment, component.apiServiceProvider.get());
      CampaignOffersFragmentInjector.injectCampaignRepository(
          campaignOffersFragment, component.campaignRepositoryProvider.get());
      CampaignOffersFragmentInjector.injectStaticContentRepository(
          campaignOffersFragment, component.staticContentRepositoryProvider.get());
      return campaignOffersFragment;
    }

    public final CampaignRegistrationFragment injectCampaignRegistrationFragment(CampaignRegistrationFragment campaignRegistrationFragment) {
      BaseFragmentInjector.injectViewModelFactory(campaignRegistrationFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(campaignRegistrationFragment, component.analyticsProvider.get());
      CampaignRegistrationFragmentInjector.injectCampaignRepository(
          campaignRegistrationFragment, component.campaignRepositoryProvider.get());
      CampaignRegistrationFragmentInjector.injectStaticContentRepository(
          campaignRegistrationFragment, component.staticContentRepositoryProvider.get());
      return campaignRegistrationFragment;
    }

    public final DepartureDetailFragment injectDepartureDetailFragment(DepartureDetailFragment departureDetailFragment) {
      BaseFragmentInjector.injectViewModelFactory(departureDetailFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(departureDetailFragment, component.analyticsProvider.get());
      DepartureDetailFragmentInjector.injectLineDetailRepository(
          departureDetailFragment, component.lineDetailRepositoryProvider.get());
      DepartureDetailFragmentInjector.injectTrafficInfoRepository(
          departureDetailFragment, component.trafficInfoRepositoryProvider.get());
      DepartureDetailFragmentInjector.injectDepartureRepository(
          departureDetailFragment, component.departureRepositoryProvider.get());
      return departureDetailFragment;
    }

    public final FavoriteLocationFragment injectFavoriteLocationFragment(FavoriteLocationFragment favoriteLocationFragment) {
      BaseFragmentInjector.injectViewModelFactory(favoriteLocationFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(favoriteLocationFragment, component.analyticsProvider.get());
      FavoriteLocationFragmentInjector.injectFavoriteRepository(
          favoriteLocationFragment, component.favoriteRepositoryProvider.get());
      return favoriteLocationFragment;
    }

    public final FavoriteStopFragment injectFavoriteStopFragment(FavoriteStopFragment favoriteStopFragment) {
      BaseFragmentInjector.injectViewModelFactory(favoriteStopFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(favoriteStopFragment, component.analyticsProvider.get());
      FavoriteStopFragmentInjector.injectFavoriteRepository(
          favoriteStopFragment, component.favoriteRepositoryProvider.get());
      return favoriteStopFragment;
    }

    /**
     * The terms and release note dialogs use BaseDialogInjector, while the fragments use
     * BaseFragmentInjector. Both set the ViewModel factory and analytics.
     */
    public final GeneralTermsDialog injectGeneralTermsDialog(GeneralTermsDialog generalTermsDialog) {
      BaseDialogInjector.injectViewModelFactory(generalTermsDialog, viewModelFactoryProvider.get());
      BaseDialogInjector.injectAnalytics(generalTermsDialog, component.analyticsProvider.get());
      return generalTermsDialog;
    }

    public final LineDetailFragment injectLineDetailFragment(LineDetailFragment lineDetailFragment) {
      BaseFragmentInjector.injectViewModelFactory(lineDetailFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(lineDetailFragment, component.analyticsProvider.get());
      LineDetailFragmentInjector.injectLineDetailRepository(
          lineDetailFragment, component.lineDetailRepositoryProvider.get());
      LineDetailFragmentInjector.injectTrafficInfoRepository(
          lineDetailFragment, component.trafficInfoRepositoryProvider.get());
      LineDetailFragmentInjector.injectDepartureRepository(
          lineDetailFragment, component.departureRepositoryProvider.get());
      LineDetailFragmentInjector.injectMapStateHolder(lineDetailFragment, component.mapStateHolderProvider.get());
      return lineDetailFragment;
    }

    public final LinesFragment injectLinesFragment(LinesFragment linesFragment) {
      BaseFragmentInjector.injectViewModelFactory(linesFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(linesFragment, component.analyticsProvider.get());
      LinesFragmentInjector.injectTrafficInfoRepository(linesFragment, component.trafficInfoRepositoryProvider.get());
      LinesFragmentInjector.injectUpstreamApi(linesFragment, component.upstreamApiProvider.get());
      return linesFragment;
    }

    public final MapSelectionFragment injectMapSelectionFragment(MapSelectionFragment mapSelectionFragment) {
      BaseFragmentInjector.injectViewModelFactory(mapSelectionFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(mapSelectionFragment, component.analyticsProvider.get());
      return mapSelectionFragment;
    }

    public final MonitorDetailFragment injectMonitorDetailFragment(MonitorDetailFragment monitorDetailFragment) {
      BaseFragmentInjector.injectViewModelFactory(monitorDetailFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(monitorDetailFragment, component.analyticsProvider.get());
      MonitorDetailFragmentInjector.injectLineDetailRepository(
          monitorDetailFragment, component.lineDetailRepositoryProvider.get());
      MonitorDetailFragmentInjector.injectDepartureRepository(
          monitorDetailFragment, component.departureRepositoryProvider.get());
      MonitorDetailFragmentInjector.injectMapStateHolder(monitorDetailFragment, component.mapStateHolderProvider.get());
      MonitorDetailFragmentInjector.injectMapRepository(monitorDetailFragment, component.mapRepositoryProvider.get());
      MonitorDetailFragmentInjector.injectMdlResourceRepository(
          monitorDetailFragment, component.mdlResourceRepositoryProvider.get());
      MonitorDetailFragmentInjector.injectBottomSheetStateHolder(
          monitorDetailFragment, component.bottomSheetStateHolderProvider.get());
      return monitorDetailFragment;
    }

    public final MonitorFragment injectMonitorFragment(MonitorFragment monitorFragment) {
      BaseFragmentInjector.injectViewModelFactory(monitorFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(monitorFragment, component.analyticsProvider.get());
      MonitorFragmentInjector.injectMapStateHolder(monitorFragment, component.mapStateHolderProvider.get());
      MonitorFragmentInjector.injectMapRepository(monitorFragment, component.mapRepositoryProvider.get());
      MonitorFragmentInjector.injectLineDetailRepository(monitorFragment, component.lineDetailRepositoryProvider.get());
      MonitorFragmentInjector.injectDepartureRepository(monitorFragment, component.departureRepositoryProvider.get());
      MonitorFragmentInjector.injectBottomSheetStateHolder(
          monitorFragment, component.bottomSheetStateHolderProvider.get());
      MonitorFragmentInjector.injectTooltipManager(monitorFragment, component.tooltipManagerProvider.get());
      return monitorFragment;
    }

    public final NotificationOverviewFragment injectNotificationOverviewFragment(NotificationOverviewFragment notificationOverviewFragment) {
      BaseFragmentInjector.injectViewModelFactory(notificationOverviewFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(notificationOverviewFragment, component.analyticsProvider.get());
      return notificationOverviewFragment;
    }

    public final NotificationSettingsEditTimeFrameFragment injectNotificationSettingsEditTimeFrameFragment(NotificationSettingsEditTimeFrameFragment notificationSettingsEditTimeFrameFragment) {
      BaseFragmentInjector.injectViewModelFactory(notificationSettingsEditTimeFrameFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(notificationSettingsEditTimeFrameFragment, component.analyticsProvider.get());
      return notificationSettingsEditTimeFrameFragment;
    }

    public final NotificationSettingsFragment injectNotificationSettingsFragment(NotificationSettingsFragment notificationSettingsFragment) {
      BaseFragmentInjector.injectViewModelFactory(notificationSettingsFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(notificationSettingsFragment, component.analyticsProvider.get());
      return notificationSettingsFragment;
    }

    public final NotificationSettingsSelectionFragment injectNotificationSettingsSelectionFragment(NotificationSettingsSelectionFragment notificationSettingsSelectionFragment) {
      BaseFragmentInjector.injectViewModelFactory(notificationSettingsSelectionFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(notificationSettingsSelectionFragment, component.analyticsProvider.get());
      return notificationSettingsSelectionFragment;
    }

    public final NotificationSettingsTimeFrameFragment injectNotificationSettingsTimeFrameFragment(NotificationSettingsTimeFrameFragment notificationSettingsTimeFrameFragment) {
      BaseFragmentInjector.injectViewModelFactory(notificationSettingsTimeFrameFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(notificationSettingsTimeFrameFragment, component.analyticsProvider.get());
      return notificationSettingsTimeFrameFragment;
    }

    public final PartnerFragment injectPartnerFragment(PartnerFragment partnerFragment) {
      BaseFragmentInjector.injectViewModelFactory(partnerFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(partnerFragment, component.analyticsProvider.get());
      PartnerFragmentInjector.injectStaticContentRepository(
          partnerFragment, component.staticContentRepositoryProvider.get());
      return partnerFragment;
    }

    public final PartnerListFragment injectPartnerListFragment(PartnerListFragment partnerListFragment) {
      BaseFragmentInjector.injectViewModelFactory(partnerListFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(partnerListFragment, component.analyticsProvider.get());
      PartnerListFragmentInjector.injectCampaignRepository(
          partnerListFragment, component.campaignRepositoryProvider.get());
      PartnerListFragmentInjector.injectStaticContentRepository(
          partnerListFragment, component.staticContentRepositoryProvider.get());
      return partnerListFragment;
    }

    @Override
    public void inject(NotificationSettingsEditTimeFrameFragment notificationSettingsEditTimeFrameFragment) {
      injectNotificationSettingsEditTimeFrameFragment(notificationSettingsEditTimeFrameFragment);
    }

    public final ReleaseNoteDialog injectReleaseNoteDialog(ReleaseNoteDialog releaseNoteDialog) {
      BaseDialogInjector.injectViewModelFactory(releaseNoteDialog, viewModelFactoryProvider.get());
      BaseDialogInjector.injectAnalytics(releaseNoteDialog, component.analyticsProvider.get());
      return releaseNoteDialog;
    }

    @Override
    public void inject(RouteDetailTopFragment routeDetailTopFragment) {
      injectRouteDetailTopFragment(routeDetailTopFragment);
    }

    /**
     * The ticket navigator is resolved through the component at injection time, so each injected
     * fragment triggers a get() on the ticketing provider.
     */
    public final RouteDetailFragment injectRouteDetailFragment(RouteDetailFragment routeDetailFragment) {
      BaseFragmentInjector.injectViewModelFactory(routeDetailFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(routeDetailFragment, component.analyticsProvider.get());
      RouteDetailFragmentInjector.injectMapStateHolder(routeDetailFragment, component.mapStateHolderProvider.get());
      RouteDetailFragmentInjector.injectBottomSheetStateHolder(
          routeDetailFragment, component.bottomSheetStateHolderProvider.get());
      RouteDetailFragmentInjector.injectUpstreamApi(routeDetailFragment, component.upstreamApiProvider.get());
      RouteDetailFragmentInjector.injectMoshi(routeDetailFragment, component.moshiProvider.get());
      RouteDetailFragmentInjector.injectTicketNavigator(routeDetailFragment, component.createTicketNavigator());
      return routeDetailFragment;
    }

    @Override
    public void inject(DepartureDetailFragment departureDetailFragment) {
      injectDepartureDetailFragment(departureDetailFragment);
    }

    public final RouteDetailTopFragment injectRouteDetailTopFragment(RouteDetailTopFragment routeDetailTopFragment) {
      BaseFragmentInjector.injectViewModelFactory(routeDetailTopFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(routeDetailTopFragment, component.analyticsProvider.get());
      RouteDetailTopFragmentInjector.injectMapStateHolder(routeDetailTopFragment, component.mapStateHolderProvider.get());
      return routeDetailTopFragment;
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    public final RouteInputFragment injectRouteInputFragment(RouteInputFragment routeInputFragment) {
      BaseFragmentInjector.injectViewModelFactory(routeInputFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(routeInputFragment, component.analyticsProvider.get());
      RouteInputFragmentInjector.injectBottomSheetStateHolder(
          routeInputFragment, component.bottomSheetStateHolderProvider.get());
      RouteInputFragmentInjector.injectMapRepository(routeInputFragment, component.mapRepositoryProvider.get());
      RouteInputFragmentInjector.injectMapStateHolder(routeInputFragment, component.mapStateHolderProvider.get());
      RouteInputFragmentInjector.injectTooltipManager(routeInputFragment, component.tooltipManagerProvider.get());
      RouteInputFragmentInjector.injectLocationSearchApi(routeInputFragment, component.locationSearchApiProvider.get());
      RouteInputFragmentInjector.injectFavoriteSearchProvider(
          routeInputFragment, component.favoriteSearchProviderProvider.get());
      RouteInputFragmentInjector.injectHistorySearchProvider(
          routeInputFragment, component.historySearchProviderProvider.get());
      RouteInputFragmentInjector.injectFavoriteRepository(routeInputFragment, component.favoriteRepositoryProvider.get());
      // The database comes from createUpstreamDatabase. The history search provider injected at
      // 1165 was built from upstreamDatabaseProvider, which is a different path.
      RouteInputFragmentInjector.injectUpstreamDatabase(routeInputFragment, component.createUpstreamDatabase());
      return routeInputFragment;
    }

    @Override
    public void inject(RouteDetailFragment routeDetailFragment) {
      injectRouteDetailFragment(routeDetailFragment);
    }

    public final RouteListFragment injectRouteListFragment(RouteListFragment routeListFragment) {
      BaseFragmentInjector.injectViewModelFactory(routeListFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(routeListFragment, component.analyticsProvider.get());
      RouteListFragmentInjector.injectMapStateHolder(routeListFragment, component.mapStateHolderProvider.get());
      RouteListFragmentInjector.injectBottomSheetStateHolder(
          routeListFragment, component.bottomSheetStateHolderProvider.get());
      return routeListFragment;
    }

    @Override
    public void inject(ReleaseNoteDialog releaseNoteDialog) {
      injectReleaseNoteDialog(releaseNoteDialog);
    }

    /**
     * Only the ticket navigator is set here. This fragment receives neither the ViewModel factory
     * nor analytics.
     */
    public final RouteOfferDialogFragment injectRouteOfferDialogFragment(RouteOfferDialogFragment routeOfferDialogFragment) {
      RouteOfferDialogFragmentInjector.injectTicketNavigator(routeOfferDialogFragment, component.createTicketNavigator());
      return routeOfferDialogFragment;
    }

    @Override
    public void inject(CampaignOffersFragment campaignOffersFragment) {
      injectCampaignOffersFragment(campaignOffersFragment);
    }

    public final SearchBarFragment injectSearchBarFragment(SearchBarFragment searchBarFragment) {
      BaseFragmentInjector.injectViewModelFactory(searchBarFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(searchBarFragment, component.analyticsProvider.get());
      SearchBarFragmentInjector.injectMapStateHolder(searchBarFragment, component.mapStateHolderProvider.get());
      SearchBarFragmentInjector.injectFavoriteRepository(searchBarFragment, component.favoriteRepositoryProvider.get());
      SearchBarFragmentInjector.injectMapRepository(searchBarFragment, component.mapRepositoryProvider.get());
      SearchBarFragmentInjector.injectBottomSheetStateHolder(
          searchBarFragment, component.bottomSheetStateHolderProvider.get());
      SearchBarFragmentInjector.injectTooltipManager(searchBarFragment, component.tooltipManagerProvider.get());
      return searchBarFragment;
    }

    @Override
    public void inject(GeneralTermsDialog generalTermsDialog) {
      injectGeneralTermsDialog(generalTermsDialog);
    }

    public final ServiceContactFragment injectServiceContactFragment(ServiceContactFragment serviceContactFragment) {
      BaseFragmentInjector.injectViewModelFactory(serviceContactFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(serviceContactFragment, component.analyticsProvider.get());
      ServiceContactFragmentInjector.injectMapStateHolder(serviceContactFragment, component.mapStateHolderProvider.get());
      ServiceContactFragmentInjector.injectMapRepository(serviceContactFragment, component.mapRepositoryProvider.get());
      ServiceContactFragmentInjector.injectStaticContentRepository(
          serviceContactFragment, component.staticContentRepositoryProvider.get());
      return serviceContactFragment;
    }

    @Override
    public void inject(UpdatedTermsDialog updatedTermsDialog) {
      injectUpdatedTermsDialog(updatedTermsDialog);
    }

    public final SettingsFragment injectSettingsFragment(SettingsFragment settingsFragment) {
      BaseFragmentInjector.injectViewModelFactory(settingsFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(settingsFragment, component.analyticsProvider.get());
      SettingsFragmentInjector.injectTooltipManager(settingsFragment, component.tooltipManagerProvider.get());
      SettingsFragmentInjector.injectTermsRepository(settingsFragment, component.termsRepositoryProvider.get());
      SettingsFragmentInjector.injectRoutePreferences(settingsFragment, component.routePreferencesProvider.get());
      // The routing config is read directly from the flavor module, not through
      // routePreferencesProvider, which was built with its own routing config factory.
      SettingsFragmentInjector.injectRoutingConfig(settingsFragment, FlavorModule_RoutingConfigFactory.routingConfig());
      return settingsFragment;
    }

    @Override
    public void inject(MonitorFragment monitorFragment) {
      injectMonitorFragment(monitorFragment);
    }

    public final ShowFavoriteFragment injectShowFavoriteFragment(ShowFavoriteFragment showFavoriteFragment) {
      BaseFragmentInjector.injectViewModelFactory(showFavoriteFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(showFavoriteFragment, component.analyticsProvider.get());
      ShowFavoriteFragmentInjector.injectFavoriteRepository(showFavoriteFragment, component.favoriteRepositoryProvider.get());
      return showFavoriteFragment;
    }

    @Override
    public void inject(NotificationSettingsFragment notificationSettingsFragment) {
      injectNotificationSettingsFragment(notificationSettingsFragment);
    }

    /**
     * Both ticketing values come from the component helpers, so this injection calls get() on the
     * ticketing provider twice.
     */
    public final TopInfoBarFragment injectTopInfoBarFragment(TopInfoBarFragment topInfoBarFragment) {
      BaseFragmentInjector.injectViewModelFactory(topInfoBarFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(topInfoBarFragment, component.analyticsProvider.get());
      TopInfoBarFragmentInjector.injectMapStateHolder(topInfoBarFragment, component.mapStateHolderProvider.get());
      TopInfoBarFragmentInjector.injectMapRepository(topInfoBarFragment, component.mapRepositoryProvider.get());
      TopInfoBarFragmentInjector.injectBottomSheetStateHolder(
          topInfoBarFragment, component.bottomSheetStateHolderProvider.get());
      TopInfoBarFragmentInjector.injectTicketNavigator(topInfoBarFragment, component.createTicketNavigator());
      TopInfoBarFragmentInjector.injectTicketListSource(topInfoBarFragment, component.createTicketListSource());
      return topInfoBarFragment;
    }

    @Override
    public void inject(PartnerFragment partnerFragment) {
      injectPartnerFragment(partnerFragment);
    }

    public final UpdatedTermsDialog injectUpdatedTermsDialog(UpdatedTermsDialog updatedTermsDialog) {
      BaseDialogInjector.injectViewModelFactory(updatedTermsDialog, viewModelFactoryProvider.get());
      BaseDialogInjector.injectAnalytics(updatedTermsDialog, component.analyticsProvider.get());
      UpdatedTermsDialogInjector.injectTermsRepository(updatedTermsDialog, component.termsRepositoryProvider.get());
      return updatedTermsDialog;
    }

    @Override
    public void inject(CampaignRegistrationFragment campaignRegistrationFragment) {
      injectCampaignRegistrationFragment(campaignRegistrationFragment);
    }

    public final UpstreamMapFragment injectUpstreamMapFragment(UpstreamMapFragment upstreamMapFragment) {
      BaseFragmentInjector.injectViewModelFactory(upstreamMapFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(upstreamMapFragment, component.analyticsProvider.get());
      UpstreamMapFragmentInjector.injectMapStateHolder(upstreamMapFragment, component.mapStateHolderProvider.get());
      UpstreamMapFragmentInjector.injectMapRepository(upstreamMapFragment, component.mapRepositoryProvider.get());
      UpstreamMapFragmentInjector.injectMdlResourceRepository(
          upstreamMapFragment, component.mdlResourceRepositoryProvider.get());
      UpstreamMapFragmentInjector.injectLocationRepository(upstreamMapFragment, component.locationRepositoryProvider.get());
      return upstreamMapFragment;
    }

    @Override
    public void inject(FavoriteStopFragment favoriteStopFragment) {
      injectFavoriteStopFragment(favoriteStopFragment);
    }

    @Override
    public void inject(LineDetailFragment lineDetailFragment) {
      injectLineDetailFragment(lineDetailFragment);
    }

    @Override
    public void inject(MapSelectionFragment mapSelectionFragment) {
      injectMapSelectionFragment(mapSelectionFragment);
    }

    @Override
    public void inject(MonitorDetailFragment monitorDetailFragment) {
      injectMonitorDetailFragment(monitorDetailFragment);
    }

    @Override
    public void inject(RouteOfferDialogFragment routeOfferDialogFragment) {
      injectRouteOfferDialogFragment(routeOfferDialogFragment);
    }

    @Override
    public void inject(PartnerListFragment partnerListFragment) {
      injectPartnerListFragment(partnerListFragment);
    }

    @Override
    public void inject(RouteListFragment routeListFragment) {
      injectRouteListFragment(routeListFragment);
    }

    @Override
    public void inject(NotificationSettingsTimeFrameFragment notificationSettingsTimeFrameFragment) {
      injectNotificationSettingsTimeFrameFragment(notificationSettingsTimeFrameFragment);
    }

    @Override
    public void inject(LinesFragment linesFragment) {
      injectLinesFragment(linesFragment);
    }

    @Override
    public void inject(ShowFavoriteFragment showFavoriteFragment) {
      injectShowFavoriteFragment(showFavoriteFragment);
    }

    @Override
    public void inject(NotificationSettingsSelectionFragment notificationSettingsSelectionFragment) {
      injectNotificationSettingsSelectionFragment(notificationSettingsSelectionFragment);
    }

    @Override
    public void inject(RouteInputFragment routeInputFragment) {
      injectRouteInputFragment(routeInputFragment);
    }

    @Override
    public void inject(TopInfoBarFragment topInfoBarFragment) {
      injectTopInfoBarFragment(topInfoBarFragment);
    }
  }

  /**
   * This mirrors FragmentInjectorImpl: it builds its own ViewModel map in initialize when
   * constructed, and the activities injected through it share that factory provider.
   */
  public static final class ActivityInjectorImpl implements ActivityInjector {
    public ka.a_2<NotificationViewModel> notificationViewModelProvider;

    public ka.a_2<ReverseGeocodeViewModel> reverseGeocodeViewModelProvider;

    public ka.a_2<NearbyViewModel> nearbyViewModelProvider;

    public ka.a_2<RouteViewModel> routeViewModelProvider;

    public ka.a_2<NearbyFeaturesViewModel> nearbyFeaturesViewModelProvider;

    public ka.a_2<DepartureViewModel> departureViewModelProvider;

    public ka.a_2<FavoriteViewModel> favoriteViewModelProvider;

    public ka.a_2<SettingsViewModel> settingsViewModelProvider;

    public ka.a_2<TermsViewModel> termsViewModelProvider;

    public ka.a_2<Map<Class<? extends ViewModel>, ka.a_2<ViewModel>>> viewModelMapProvider;

    public ka.a_2<ViewModelFactory> viewModelFactoryProvider;

    public final DaggerAppComponent component;

    public ActivityInjectorImpl(DaggerAppComponent component) {
      this.component = component;
      initialize();
    }

    public final DisruptionActivity injectDisruptionActivity(DisruptionActivity disruptionActivity) {
      BaseActivityInjector.injectViewModelFactory(disruptionActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(disruptionActivity, component.analyticsProvider.get());
      DisruptionActivityInjector.injectTrafficInfoRepository(
          disruptionActivity, component.trafficInfoRepositoryProvider.get());
      return disruptionActivity;
    }

    public final FavoritesActivity injectFavoritesActivity(FavoritesActivity favoritesActivity) {
      BaseActivityInjector.injectViewModelFactory(favoritesActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(favoritesActivity, component.analyticsProvider.get());
      FavoritesActivityInjector.injectFavoriteRepository(favoritesActivity, component.favoriteRepositoryProvider.get());
      return favoritesActivity;
    }

    /**
     * The auth navigator, auth session and ticket navigator are resolved through the component
     * helpers, each of which calls get() on its own provider. HomeActivity is the only activity
     * that also receives the notification subscription repository, which relies on the cycle at
     * 622 having been closed.
     */
    public final HomeActivity injectHomeActivity(HomeActivity homeActivity) {
      BaseActivityInjector.injectViewModelFactory(homeActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(homeActivity, component.analyticsProvider.get());
      BaseHomeActivityInjector.injectCampaignRepository(homeActivity, component.campaignRepositoryProvider.get());
      BaseHomeActivityInjector.injectMapStateHolder(homeActivity, component.mapStateHolderProvider.get());
      BaseHomeActivityInjector.injectMapRepository(homeActivity, component.mapRepositoryProvider.get());
      BaseHomeActivityInjector.injectAuthNavigator(homeActivity, component.createAuthNavigator());
      BaseHomeActivityInjector.injectAuthSession(homeActivity, component.createAuthSession());
      BaseHomeActivityInjector.injectTicketNavigator(homeActivity, component.createTicketNavigator());
      BaseHomeActivityInjector.injectDebugActivityIntent(
          homeActivity, VariantModule_Companion_ProvideIntentForDebugActivityFactory.provideIntentForDebugActivity());
      HomeActivityInjector.injectNotificationSubscriptionRepository(
          homeActivity, component.notificationSubscriptionRepositoryProvider.get());
      HomeActivityInjector.injectFavoriteRepository(homeActivity, component.favoriteRepositoryProvider.get());
      HomeActivityInjector.injectLocationRepository(homeActivity, component.locationRepositoryProvider.get());
      HomeActivityInjector.injectBottomSheetStateHolder(homeActivity, component.bottomSheetStateHolderProvider.get());
      HomeActivityInjector.injectTermsRepository(homeActivity, component.termsRepositoryProvider.get());
      HomeActivityInjector.injectLocationSearchApi(homeActivity, component.locationSearchApiProvider.get());
      return homeActivity;
    }

    public final LicenseInformationActivity injectLicenseInformationActivity(LicenseInformationActivity licenseInformationActivity) {
      BaseActivityInjector.injectViewModelFactory(licenseInformationActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(licenseInformationActivity, component.analyticsProvider.get());
      LicenseInformationActivityInjector.injectMoshi(licenseInformationActivity, component.moshiProvider.get());
      return licenseInformationActivity;
    }

    public final LineDetailActivity injectLineDetailActivity(LineDetailActivity lineDetailActivity) {
      BaseActivityInjector.injectViewModelFactory(lineDetailActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(lineDetailActivity, component.analyticsProvider.get());
      LineDetailActivityInjector.injectLineDetailRepository(
          lineDetailActivity, component.lineDetailRepositoryProvider.get());
      LineDetailActivityInjector.injectDepartureRepository(
          lineDetailActivity, component.departureRepositoryProvider.get());
      return lineDetailActivity;
    }

    public final LinesActivity injectLinesActivity(LinesActivity linesActivity) {
      BaseActivityInjector.injectViewModelFactory(linesActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(linesActivity, component.analyticsProvider.get());
      LinesActivityInjector.injectLineDetailRepository(linesActivity, component.lineDetailRepositoryProvider.get());
      LinesActivityInjector.injectDepartureRepository(linesActivity, component.departureRepositoryProvider.get());
      return linesActivity;
    }

    public final NotificationActivity injectNotificationActivity(NotificationActivity notificationActivity) {
      BaseActivityInjector.injectViewModelFactory(notificationActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(notificationActivity, component.analyticsProvider.get());
      return notificationActivity;
    }

    public final PartnerActivity injectPartnerActivity(PartnerActivity partnerActivity) {
      BaseActivityInjector.injectViewModelFactory(partnerActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(partnerActivity, component.analyticsProvider.get());
      return partnerActivity;
    }

    public final PlannedDisruptionDetailActivity injectPlannedDisruptionDetailActivity(PlannedDisruptionDetailActivity plannedDisruptionDetailActivity) {
      BaseActivityInjector.injectViewModelFactory(plannedDisruptionDetailActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(plannedDisruptionDetailActivity, component.analyticsProvider.get());
      PlannedDisruptionDetailActivityInjector.injectTrafficInfoRepository(
          plannedDisruptionDetailActivity, component.trafficInfoRepositoryProvider.get());
      return plannedDisruptionDetailActivity;
    }

    public final SearchActivity injectSearchActivity(SearchActivity searchActivity) {
      BaseActivityInjector.injectViewModelFactory(searchActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(searchActivity, component.analyticsProvider.get());
      SearchActivityInjector.injectMapStateHolder(searchActivity, component.mapStateHolderProvider.get());
      SearchActivityInjector.injectMapRepository(searchActivity, component.mapRepositoryProvider.get());
      SearchActivityInjector.injectBottomSheetStateHolder(searchActivity, component.bottomSheetStateHolderProvider.get());
      SearchActivityInjector.injectLocationRepository(searchActivity, component.locationRepositoryProvider.get());
      SearchActivityInjector.injectLocationSearchApi(searchActivity, component.locationSearchApiProvider.get());
      SearchActivityInjector.injectFavoriteSearchProvider(searchActivity, component.favoriteSearchProviderProvider.get());
      SearchActivityInjector.injectHistorySearchProvider(searchActivity, component.historySearchProviderProvider.get());
      SearchActivityInjector.injectFavoriteRepository(searchActivity, component.favoriteRepositoryProvider.get());
      // As at 1168, the database comes from createUpstreamDatabase, while the history search
      // provider at 1486 was built from upstreamDatabaseProvider.
      SearchActivityInjector.injectUpstreamDatabase(searchActivity, component.createUpstreamDatabase());
      return searchActivity;
    }

    public final SearchFavoriteActivity injectSearchFavoriteActivity(SearchFavoriteActivity searchFavoriteActivity) {
      BaseActivityInjector.injectViewModelFactory(searchFavoriteActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(searchFavoriteActivity, component.analyticsProvider.get());
      SearchFavoriteActivityInjector.injectHistorySearchProvider(
          searchFavoriteActivity, component.historySearchProviderProvider.get());
      SearchFavoriteActivityInjector.injectFavoriteRepository(
          searchFavoriteActivity, component.favoriteRepositoryProvider.get());
      SearchFavoriteActivityInjector.injectUpstreamDatabase(searchFavoriteActivity, component.createUpstreamDatabase());
      SearchFavoriteActivityInjector.injectLocationSearchApi(
          searchFavoriteActivity, component.locationSearchApiProvider.get());
      return searchFavoriteActivity;
    }

    public final ServiceActivity injectServiceActivity(ServiceActivity serviceActivity) {
      BaseActivityInjector.injectViewModelFactory(serviceActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(serviceActivity, component.analyticsProvider.get());
      ServiceActivityInjector.injectAuthSession(serviceActivity, component.createAuthSession());
      return serviceActivity;
    }

    public final ServiceContactActivityMonolith injectServiceContactActivityMonolith(ServiceContactActivityMonolith serviceContactActivityMonolith) {
      BaseActivityInjector.injectViewModelFactory(serviceContactActivityMonolith, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(serviceContactActivityMonolith, component.analyticsProvider.get());
      ServiceContactActivityMonolithInjector.injectUpstreamApi(
          serviceContactActivityMonolith, component.upstreamApiProvider.get());
      ServiceContactActivityMonolithInjector.injectMapStateHolder(
          serviceContactActivityMonolith, component.mapStateHolderProvider.get());
      ServiceContactActivityMonolithInjector.injectMapRepository(
          serviceContactActivityMonolith, component.mapRepositoryProvider.get());
      return serviceContactActivityMonolith;
    }

    public final ServiceContactInfoPointActivity injectServiceContactInfoPointActivity(ServiceContactInfoPointActivity serviceContactInfoPointActivity) {
      BaseActivityInjector.injectViewModelFactory(serviceContactInfoPointActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(serviceContactInfoPointActivity, component.analyticsProvider.get());
      ServiceContactInfoPointActivityInjector.injectUpstreamApi(
          serviceContactInfoPointActivity, component.upstreamApiProvider.get());
      ServiceContactInfoPointActivityInjector.injectMapRepository(
          serviceContactInfoPointActivity, component.mapRepositoryProvider.get());
      ServiceContactInfoPointActivityInjector.injectMoshi(
          serviceContactInfoPointActivity, component.moshiProvider.get());
      return serviceContactInfoPointActivity;
    }

    public final ServiceContactLostPropertyActivity injectServiceContactLostPropertyActivity(ServiceContactLostPropertyActivity serviceContactLostPropertyActivity) {
      BaseActivityInjector.injectViewModelFactory(serviceContactLostPropertyActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(serviceContactLostPropertyActivity, component.analyticsProvider.get());
      ServiceContactLostPropertyActivityInjector.injectUpstreamApi(
          serviceContactLostPropertyActivity, component.upstreamApiProvider.get());
      ServiceContactLostPropertyActivityInjector.injectMapStateHolder(
          serviceContactLostPropertyActivity, component.mapStateHolderProvider.get());
      ServiceContactLostPropertyActivityInjector.injectMapRepository(
          serviceContactLostPropertyActivity, component.mapRepositoryProvider.get());
      return serviceContactLostPropertyActivity;
    }

    public final ServicePlansActivity injectServicePlansActivity(ServicePlansActivity servicePlansActivity) {
      BaseActivityInjector.injectViewModelFactory(servicePlansActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(servicePlansActivity, component.analyticsProvider.get());
      return servicePlansActivity;
    }

    public final ServicePlansShowPdfActivity injectServicePlansShowPdfActivity(ServicePlansShowPdfActivity servicePlansShowPdfActivity) {
      BaseActivityInjector.injectViewModelFactory(servicePlansShowPdfActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(servicePlansShowPdfActivity, component.analyticsProvider.get());
      return servicePlansShowPdfActivity;
    }

    public final SplashActivity injectSplashActivity(SplashActivity splashActivity) {
      BaseActivityInjector.injectViewModelFactory(splashActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(splashActivity, component.analyticsProvider.get());
      SplashActivityInjector.injectUpstreamApi(splashActivity, component.upstreamApiProvider.get());
      SplashActivityInjector.injectTermsRepository(splashActivity, component.termsRepositoryProvider.get());
      SplashActivityInjector.injectTermsPreferences(splashActivity, component.createTermsPreferences());
      SplashActivityInjector.injectMoshi(splashActivity, component.moshiProvider.get());
      return splashActivity;
    }

    public final TutorialVideoActivity injectTutorialVideoActivity(TutorialVideoActivity tutorialVideoActivity) {
      BaseActivityInjector.injectViewModelFactory(tutorialVideoActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(tutorialVideoActivity, component.analyticsProvider.get());
      TutorialVideoActivityInjector.injectGoogleApi(tutorialVideoActivity, component.googleApiProvider.get());
      return tutorialVideoActivity;
    }

    @Override
    public void inject(LicenseInformationActivity licenseInformationActivity) {
      injectLicenseInformationActivity(licenseInformationActivity);
    }

    @Override
    public void inject(FavoritesActivity favoritesActivity) {
      injectFavoritesActivity(favoritesActivity);
    }

    @Override
    public void inject(DepartureDetailActivity departureDetailActivity) {
      injectDepartureDetailActivity(departureDetailActivity);
    }

    @Override
    public void inject(TutorialVideoActivity tutorialVideoActivity) {
      injectTutorialVideoActivity(tutorialVideoActivity);
    }

    @Override
    public void inject(ServiceContactInfoPointActivity serviceContactInfoPointActivity) {
      injectServiceContactInfoPointActivity(serviceContactInfoPointActivity);
    }

    @Override
    public void inject(NotificationActivity notificationActivity) {
      injectNotificationActivity(notificationActivity);
    }

    @Override
    public void inject(SearchFavoriteActivity searchFavoriteActivity) {
      injectSearchFavoriteActivity(searchFavoriteActivity);
    }

    @Override
    public void inject(AddFavoriteLocationActivity addFavoriteLocationActivity) {
      injectAddFavoriteLocationActivity(addFavoriteLocationActivity);
    }

    @Override
    public void inject(AddFavoriteStopActivity addFavoriteStopActivity) {
      injectAddFavoriteStopActivity(addFavoriteStopActivity);
    }

    @Override
    public void inject(ServiceContactActivityMonolith serviceContactActivityMonolith) {
      injectServiceContactActivityMonolith(serviceContactActivityMonolith);
    }

    @Override
    public void inject(ServiceActivity serviceActivity) {
      injectServiceActivity(serviceActivity);
    }

    @Override
    public void inject(ServicePlansShowPdfActivity servicePlansShowPdfActivity) {
      injectServicePlansShowPdfActivity(servicePlansShowPdfActivity);
    }

    @Override
    public void inject(LineDetailActivity lineDetailActivity) {
      injectLineDetailActivity(lineDetailActivity);
    }

    @Override
    public void inject(LinesActivity linesActivity) {
      injectLinesActivity(linesActivity);
    }

    @Override
    public void inject(SearchActivity searchActivity) {
      injectSearchActivity(searchActivity);
    }

    @Override
    public void inject(DisruptionActivity disruptionActivity) {
      injectDisruptionActivity(disruptionActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public void inject(PlannedDisruptionDetailActivity plannedDisruptionDetailActivity) {
      injectPlannedDisruptionDetailActivity(plannedDisruptionDetailActivity);
    }

    @Override
    public void inject(ServicePlansActivity servicePlansActivity) {
      injectServicePlansActivity(servicePlansActivity);
    }

    @Override
    public void inject(PartnerActivity partnerActivity) {
      injectPartnerActivity(partnerActivity);
    }

    @Override
    public void inject(ServiceContactLostPropertyActivity serviceContactLostPropertyActivity) {
      injectServiceContactLostPropertyActivity(serviceContactLostPropertyActivity);
    }

    /**
     * This list must stay identical to FragmentInjectorImpl.initialize at 891, so that the same
     * ten ViewModel classes are available to activities and fragments.
     */
    @SuppressWarnings("unchecked")
    public final void initialize() {
      this.notificationViewModelProvider =
          NotificationViewModel_Factory.create(component.notificationSubscriptionRepositoryProvider);
      this.reverseGeocodeViewModelProvider =
          ReverseGeocodeViewModel_Factory.create(component.locationRepositoryProvider);
      this.nearbyViewModelProvider =
          NearbyViewModel_Factory.create(
              component.upstreamApiProvider,
              component.mapStateHolderProvider,
              component.mapRepositoryProvider,
              component.favoriteRepositoryProvider);
      this.routeViewModelProvider =
          RouteViewModel_Factory.create(
              component.mapStateHolderProvider,
              component.realRouteRepositoryProvider,
              component.routeApiProvider,
              component.routePreferencesProvider,
              FlavorModule_RoutingConfigFactory.create(),
              component.locationRepositoryProvider);
      this.nearbyFeaturesViewModelProvider =
          NearbyFeaturesViewModel_Factory.create(
              component.upstreamApiProvider,
              component.mapStateHolderProvider,
              component.mapRepositoryProvider,
              component.favoriteRepositoryProvider);
      this.departureViewModelProvider =
          DepartureViewModel_Factory.create(
              component.upstreamApiProvider, component.departureRepositoryProvider);
      this.favoriteViewModelProvider =
          FavoriteViewModel_Factory.create(
              component.upstreamApiProvider, component.favoriteRepositoryProvider);
      this.settingsViewModelProvider =
          SettingsViewModel_Factory.create(
              component.termsRepositoryProvider, component.termsPreferencesProvider);
      this.termsViewModelProvider = TermsViewModel_Factory.create(component.termsRepositoryProvider);
      this.viewModelMapProvider =
          l9.h.b(10)
              .c(NotificationViewModel.class, notificationViewModelProvider)
              .c(ReverseGeocodeViewModel.class, reverseGeocodeViewModelProvider)
              .c(TimeFrameViewModel.class, TimeFrameViewModel_Factory.create())
              .c(NearbyViewModel.class, nearbyViewModelProvider)
              .c(RouteViewModel.class, routeViewModelProvider)
              .c(NearbyFeaturesViewModel.class, nearbyFeaturesViewModelProvider)
              .c(DepartureViewModel.class, departureViewModelProvider)
              .c(FavoriteViewModel.class, favoriteViewModelProvider)
              .c(SettingsViewModel.class, settingsViewModelProvider)
              .c(TermsViewModel.class, termsViewModelProvider)
              .b();
      this.viewModelFactoryProvider = l9.j_2.a(ViewModelFactory_Factory.create(viewModelMapProvider));
    }

    public final AddFavoriteLocationActivity injectAddFavoriteLocationActivity(AddFavoriteLocationActivity addFavoriteLocationActivity) {
      BaseActivityInjector.injectViewModelFactory(addFavoriteLocationActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(addFavoriteLocationActivity, component.analyticsProvider.get());
      AddFavoriteLocationActivityInjector.injectFavoriteRepository(
          addFavoriteLocationActivity, component.favoriteRepositoryProvider.get());
      return addFavoriteLocationActivity;
    }

    public final AddFavoriteStopActivity injectAddFavoriteStopActivity(AddFavoriteStopActivity addFavoriteStopActivity) {
      BaseActivityInjector.injectViewModelFactory(addFavoriteStopActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(addFavoriteStopActivity, component.analyticsProvider.get());
      AddFavoriteStopActivityInjector.injectFavoriteRepository(
          addFavoriteStopActivity, component.favoriteRepositoryProvider.get());
      return addFavoriteStopActivity;
    }

    public final DepartureDetailActivity injectDepartureDetailActivity(DepartureDetailActivity departureDetailActivity) {
      BaseActivityInjector.injectViewModelFactory(departureDetailActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(departureDetailActivity, component.analyticsProvider.get());
      DepartureDetailActivityInjector.injectDepartureRepository(
          departureDetailActivity, component.departureRepositoryProvider.get());
      return departureDetailActivity;
    }
  }

  /**
   * Only app, application and appDependencies can be supplied from outside. HttpModule and
   * ByteWindow are always created fresh inside build.
   */
  public static final class Builder implements AppComponent.Builder {
    public App app;

    public Application application;

    public AppDependencies appDependencies;

    private Builder() {
    }

    /**
     * Each of the three required values must have been set. Dagger's checkBuilderRequirement
     * throws IllegalStateException naming the missing class otherwise.
     */
    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(app, App.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(appDependencies, AppDependencies.class);
      // A new HttpModule and a new ByteWindow are created for every build, so two components built
      // this way never share them.
      return new DaggerAppComponent(new HttpModule(), new ByteWindow(), app, application, appDependencies);
    }

    @Override
    public Builder app(App app) {
      this.app = Preconditions.b(app);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.b(application);
      return this;
    }

    @Override
    public Builder appDependencies(AppDependencies appDependencies) {
      this.appDependencies = Preconditions.b(appDependencies);
      return this;
    }
  }
}
