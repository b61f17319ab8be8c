/*
 * Builds and holds the app's dependency graph. The constructor runs initialize once, and
 * initialize turns module factories into Provider fields, most of them memoized with DoubleCheck
 * so that each such binding exists once per component. Network access is layered on one base
 * OkHttpClient, which the api key, auth, notification and Google clients each extend with their
 * own interceptor. The APIs, the repositories and the BeamAuth, Ticketing, AccountDeletion and
 * Search subcomponents are built on those clients, on the shared Moshi and on two URLs.
 * ActivityInjectorImpl, FragmentInjectorImpl and WidgetServiceInjectorImpl read these fields
 * through their component reference and push the values into screens with static setter helpers;
 * the first two each build their own view model map and ViewModelFactory. Builder collects App,
 * Application and AppDependencies and then calls the constructor.
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import app.accountdeletion.ui.AccountDeletionApi;
import analytics.factory.MetaTrackerFactory;
import app.startup.AppDependencies;
import app.startup.AppStartupInitialization;
import at.upstream.accountdeletion.di.AccountDeletionApiFactory;
import at.upstream.accountdeletion.di.AccountDeletionComponent;
import at.upstream.accountdeletion.di.AccountDeletionComponentFactory;
import at.upstream.auth.di.BeamAuthComponent;
import at.upstream.auth.di.BeamAuthComponentFactory;
import at.upstream.citymobil.App;
import at.upstream.citymobil.OutputSink;
import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor;
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor;
import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.ClientIdInterceptor;
import at.upstream.citymobil.api.interceptors.ClientIdInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.GoogleApiInterceptor;
import at.upstream.citymobil.api.interceptors.GoogleApiInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.HostRewriteInterceptor;
import at.upstream.citymobil.api.interceptors.HostSelectionInterceptor_Factory;
import at.upstream.citymobil.api.interceptors.NotificationTokenInterceptor;
import at.upstream.citymobil.api.interceptors.LazyRepositoryFactory;
import at.upstream.citymobil.api.interceptors.TokenAuthenticator;
import at.upstream.citymobil.api.interceptors.SessionInterceptor_Factory;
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
import at.upstream.citymobil.feature.map.MapFactory;
import at.upstream.citymobil.feature.map.UpstreamMapFragment;
import at.upstream.citymobil.feature.map.UpstreamMapFragmentInjector;
import at.upstream.citymobil.feature.notifications.NotificationActivity;
import at.upstream.citymobil.feature.notifications.NotificationOverviewFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsEditTimeFrameFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsSelectionFragment;
import at.upstream.citymobil.feature.notifications.NotificationSettingsTimeFrameFragment;
import at.upstream.citymobil.feature.notifications.NotificationViewModel;
import at.upstream.citymobil.feature.notifications.RepositoryBoundFactory;
import at.upstream.citymobil.feature.notifications.PushService;
import at.upstream.citymobil.feature.notifications.PushService_MembersInjector;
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
import at.upstream.citymobil.feature.search.SearchActivity_MembersInjector;
import at.upstream.citymobil.feature.search.SearchFavoriteActivity;
import at.upstream.citymobil.feature.search.SearchFavoriteActivity_MembersInjector;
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
import at.upstream.citymobil.repository.LineRepository;
import at.upstream.citymobil.repository.LineRepository_Factory;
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
import at.upstream.search.di.SearchServiceFactory;
import at.upstream.search.di.SearchComponent;
import at.upstream.search.di.SearchComponentFactory;
import at.upstream.ticketing.di.TicketingComponent;
import at.upstream.ticketing.di.TicketingComponentFactory;

import app.auth.AuthNavigator;
import app.auth.AuthSession;

import base.BaseActivityInjector;
import base.BaseDialogInjector;
import base.BaseFragmentInjector;

import app.campaigns.di.CampaignFeedbackInjector;
import app.campaigns.di.CampaignOffersInjector;
import app.campaigns.di.CampaignRegistrationInjector;
import app.campaigns.di.CampaignStorageFactory;

import com.squareup.moshi.Moshi;

import app.network.HttpClientProvider;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;

import departure.DepartureDetailActivityInjector;
import departure.DepartureDetailFragmentInjector;
import app.departure2.DepartureViewModel;
import departure.DepartureViewModel_Factory;

import app.disruptions.DisruptionActivityInjector;

import app.ui.adapters.AddFavoriteLocationActivityInjector;
import app.ui.adapters.FavoriteLocationFragmentInjector;

import app.favorites.FavoritesProviderFactory;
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

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.license2.LicenseActivityInjector;

import linedetail.LineDetailActivityInjector;
import linedetail.LineDetailFragmentInjector;

import lines.LinesActivityInjector;
import lines.LinesFragmentInjector;

import app.di.location.GoogleLocationDataSourceFactory;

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

import app.disruptions.inject.PlannedDisruptionInjector;

import app.prefs.PreferenceStore;
import preferences.PreferenceStore_Factory;

import app.route.RouteViewModelFactory;

import routedetail.RouteDetailFragmentInjector;
import routedetail.RouteDetailTopFragmentInjector;

import routeinput.RouteInputFragmentInjector;

import routelist.RouteListFragmentInjector;

import app.route.epoxy.RouteOfferDialogInjector;

import routerepository.RealRouteRepository_Factory;

import app.route3.RoutePreferences;
import routesettings.RoutePreferences_Factory;

import routing.RouteApi;

import searchproviders.FavoriteSearchProvider_Factory;
import searchproviders.HistorySearchProvider_Factory;

import service.ServiceActivityInjector;

import app.injection.ServiceContactMonolithInjector;
import app.injection.ServiceContactFragmentInjector;

import app.contact.presenter.ApiService;
import api.GoogleApi;
import api.MdlApi;
import app.contact.presenter.NotificationApi;
import api.StaticContentApi;
import api.TermsApi;
import app.contact.presenter.TermsPreferencesFactory;
import app.contact.presenter.UpstreamApi;

import settings.SettingsFragmentInjector;
import settings.SettingsViewModel_Factory;

import app.splash.SplashActivityInjector;
import app.splash.TermsViewModel;
import app.splash.TermsInteractorFactory;

import app.storage.factory.MDLStorageFactory;

import app.terms.injection.TermsRepositoryInjector;

import app.navigation.TicketListSource;
import app.navigation.TicketNavigator;

import timber.log.Timber;

import app.tutorial.TutorialActivityInjector;

import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;


/**
 * Every Provider field below starts out null and is assigned only inside initialize, which the
 * constructor calls, so reading a field before the constructor returns gives null. The fields are
 * public and non-final so that the nested injectors can read them through their component
 * reference. Providers wrapped in DoubleCheck hand out one instance per DaggerAppComponent, which
 * means two components from two Builder runs share none of those instances.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized through DoubleCheck. authSessionProvider, authNavigatorProvider, createAuthSession
   * and createAuthNavigator all derive from this one BeamAuthComponent, and getComponents puts the
   * same instance under BeamAuthComponent.class.
   */
  public Provider<BeamAuthComponent> beamAuthComponentProvider;

  public Provider<StaticContentApi> staticContentApiProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() goes back to the ProvideSettings factory over the
   * memoized BeamAuthComponent. The token authenticator, the access token interceptor, the
   * Ticketing component and the campaign repository all receive this provider, not a fixed
   * AuthSession value.
   */
  public Provider<AuthSession> authSessionProvider;

  public Provider<StaticContentRepository> staticContentRepositoryProvider;

  /**
   * Memoized. The same instance goes into accessTokenInterceptorProvider and, separately, into
   * authOkHttpClientProvider, so the interceptor and the client's authenticator share one object.
   */
  public Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public Provider<AccessTokenInterceptor> accessTokenInterceptorProvider;

  /**
   * The base client extended with the access token interceptor and the token authenticator. Only
   * accountDeletionApiProvider and getImageClient take it. Every other API in initialize uses
   * apiKeyOkHttpClientProvider, the notification client or the Google client instead.
   */
  public Provider<OkHttpClient> authOkHttpClientProvider;

  /**
   * Unscoped, like authSessionProvider. It is passed into the Ticketing component. HomeActivity
   * does not read it and calls createAuthNavigator instead, which uses the same ProvideTracker
   * factory class on the same BeamAuthComponent.
   */
  public Provider<AuthNavigator> authNavigatorProvider;

  /**
   * Memoized over the api key client and apiUrlProvider. The Ticketing and Search components,
   * HomeActivity, SearchActivity, SearchFavoriteActivity and RouteInputFragment all receive this
   * one instance.
   */
  public Provider<LocationSearchApi> locationSearchApiProvider;

  /**
   * Memoized. createTicketListSource and createTicketNavigator derive their values from it, and
   * getComponents exposes it under TicketingComponent.class.
   */
  public Provider<TicketingComponent> ticketingComponentProvider;

  public Provider<AccountDeletionApi> accountDeletionApiProvider;

  public Provider<AccountDeletionComponent> accountDeletionComponentProvider;

  public Provider<SearchComponent> searchComponentProvider;

  /**
   * The most widely shared API. The map, traffic info and line repositories, the nearby, departure
   * and favorite view models, the widget service and many screens all read this single memoized
   * instance.
   */
  public Provider<UpstreamApi> upstreamApiProvider;

  public Provider<MapRepository> mapRepositoryProvider;

  public Provider<BottomSheetStateHolder> bottomSheetStateHolderProvider;

  /**
   * One map state holder per component. It goes to the nearby, nearby features and route view
   * models and to most map-related screens. Some of them receive it through setters such as
   * injectTicketRepository, setContactRepository or injectRouteRepository.
   */
  public Provider<MapStateHolder> mapStateHolderProvider;

  public Provider<TrafficInfoRepository> trafficInfoRepositoryProvider;

  public Provider<MdlApi> mdlApiProvider;

  /**
   * PrefsFour preferences, not memoized; mdlStorageProvider is their only reader.
   */
  public Provider<SharedPreferences> mdlPreferencesProvider;

  /**
   * Not memoized here. Its only reader is the memoized MDL resource repository, so there is one
   * repository per component even though storage itself is unscoped.
   */
  public Provider<MDLStorage> mdlStorageProvider;

  public Provider<MdlResourceRepository> mdlResourceRepositoryProvider;

  /**
   * PrefsFive preferences, read only by the tooltip manager.
   */
  public Provider<SharedPreferences> tooltipPreferencesProvider;

  public Provider<TooltipManager> tooltipManagerProvider;

  public Provider<ActivityLogCallbacks> activityLogCallbacksProvider;

  /**
   * The Application instance exposed as a Context through a DoubleCheck wrapper. MetaTracker and
   * GoogleApiInterceptor take this provider rather than applicationProvider.
   */
  public Provider<Context> contextProvider;

  public Provider<MetaTracker> metaTrackerProvider;

  /**
   * A Function0<Unit> callback derived from metaTrackerProvider; it is the single element of
   * initializersProvider.
   */
  public Provider<Function0<Unit>> metaTrackerInitializerProvider;

  /**
   * Passed to AppStartupInitialization as a Provider, not as a value, so the set and the callback
   * in it are only assembled when that object calls get().
   */
  public Provider<Set<Function0<Unit>>> initializersProvider;

  /**
   * Holds the DelegateFactory placeholder itself. Once initialize has set its delegate to the
   * memoized repository, every get() through this field returns that same repository.
   */
  public Provider<NotificationSubscriptionRepository> notificationSubscriptionRepositoryProvider;

  /**
   * Receives the placeholder, not a repository, so nothing on this line needs the repository to
   * exist while the cycle with the notification client is still open.
   */
  public Provider<NotificationTokenInterceptor> notificationInterceptorProvider;

  public Provider<OkHttpClient> notificationOkHttpClientProvider;

  public Provider<NotificationApi> notificationApiProvider;

  public Provider<GoogleLocationDataSource> googleLocationDataSourceProvider;

  public Provider<Application> applicationProvider;

  public Provider<LocationRepository> locationRepositoryProvider;

  /**
   * PrefsTwo preferences. The only reader is the preference store, which goes into the base
   * client.
   */
  public Provider<SharedPreferences> networkPreferencesProvider;

  public Provider<UpstreamDatabase> upstreamDatabaseProvider;

  /**
   * Unscoped; the memoized base client is its only reader.
   */
  public Provider<PreferenceStore> preferenceStoreProvider;

  public Provider<FavoriteRepository> favoriteRepositoryProvider;

  /**
   * One instance per component, handed to the base client next to the preference store.
   */
  public Provider<HostRewriteInterceptor> hostSelectionInterceptorProvider;

  public Provider<RouteApi> routeApiProvider;

  /**
   * An application-level interceptor built from the HttpModule and the Application; it is one of
   * the two members of interceptorsProvider.
   */
  public Provider<Interceptor> contextInterceptorProvider;

  public Provider<RealRouteRepository> realRouteRepositoryProvider;

  /**
   * PrefsThree preferences, read by clientIdInterceptorProvider and termsPreferencesProvider.
   * createSharedPreferences asks the same PrefsThree factory directly, without going through this
   * field.
   */
  public Provider<SharedPreferences> appPreferencesProvider;

  public Provider<RoutePreferences> routePreferencesProvider;

  /**
   * Memoized, so the header interceptor that wraps it always wraps the same object.
   */
  public Provider<ClientIdInterceptor> clientIdInterceptorProvider;

  public Provider<LineRepository> lineDetailRepositoryProvider;

  /**
   * The ClientIdInterceptor adapted by the HttpModule into a plain Interceptor, so that it can
   * join the Interceptor set.
   */
  public Provider<Interceptor> clientIdHeaderInterceptorProvider;

  public Provider<DepartureRepository> departureRepositoryProvider;

  /**
   * The application-level interceptor set: the context interceptor and the client id header
   * interceptor.
   */
  public Provider<Set<Interceptor>> interceptorsProvider;

  public Provider<TermsApi> termsApiProvider;

  /**
   * A second Application-based interceptor; it goes into the network set, not the application set.
   */
  public Provider<Interceptor> networkInterceptorProvider;

  public Provider<TermsPreferences> termsPreferencesProvider;

  /**
   * The network-level set: ReleaseModule's Chucker interceptor plus networkInterceptorProvider.
   */
  public Provider<Set<Interceptor>> networkInterceptorsProvider;

  public Provider<TermsRepositoryImpl> termsRepositoryProvider;

  /**
   * Root of every other OkHttpClient in the graph. The api key, auth, notification and Google
   * clients each take this provider and add their own pieces, and getApiClient returns it as it
   * is.
   */
  public Provider<OkHttpClient> baseOkHttpClientProvider;

  public Provider<ApiService> apiServiceProvider;

  public Provider<ApiKeyInterceptor> apiKeyInterceptorProvider;

  public Provider<SharedPreferences> campaignPreferencesProvider;

  /**
   * The base client plus ApiKeyInterceptor. It backs location search, UpstreamApi, MdlApi,
   * RouteApi, TermsApi, ApiService and StaticContentApi, and getDownloadClient returns it.
   */
  public Provider<OkHttpClient> apiKeyOkHttpClientProvider;

  public Provider<CampaignStorage> campaignStorageProvider;

  /**
   * Memoized HttpUrl taken from the HttpModule alone. UpstreamApi, MdlApi, NotificationApi,
   * TermsApi, ApiService, GoogleApi, StaticContentApi and RouteApi are built against it, and
   * apiUrlProvider is derived from it.
   */
  public Provider<HttpUrl> baseUrlProvider;

  public Provider<CampaignRepository> campaignRepositoryProvider;

  /**
   * Derived from baseUrlProvider. Only the BeamAuth and Ticketing components, location search and
   * the account deletion API take this URL.
   */
  public Provider<HttpUrl> apiUrlProvider;

  public Provider<FavoriteSearchProvider> favoriteSearchProviderProvider;

  public Provider<AppComponent> appComponentProvider;

  public Provider<HistorySearchProvider> historySearchProviderProvider;

  public Provider<HttpClientProvider> httpClientProviderProvider;

  public Provider<GoogleApiInterceptor> googleApiInterceptorProvider;

  /**
   * One Moshi per component. It goes to every API factory, to the BeamAuth and Ticketing
   * components, to several screens and to moshi().
   */
  public Provider<Moshi> moshiProvider;

  public Provider<OkHttpClient> googleOkHttpClientProvider;

  /**
   * One Analytics per component. Every inject method except the route offer dialog's passes it on,
   * and it also goes into the BeamAuth, Ticketing, AccountDeletion and Search components, the
   * terms repository and MetaTracker.
   */
  public Provider<Analytics> analyticsProvider;

  public Provider<GoogleApi> googleApiProvider;

  /**
   * Set by a field initializer, which Java runs before the constructor body, so the field already
   * holds this object when initialize wraps it in InstanceFactory. The nested injectors receive
   * this same reference.
   */
  public final DaggerAppComponent component = this;

  /**
   * Final, and assigned once in the constructor. createSharedPreferences and
   * createUpstreamDatabase call their module methods with it, while initialize works from its
   * applicationParam argument instead.
   */
  public final Application application;

  /**
   * Builder.build checks App, Application and AppDependencies for null and creates a new
   * HttpModule and LocationModule before it calls this constructor.
   */
  public DaggerAppComponent(
      HttpModule httpModuleParam,
      LocationModule locationModuleParam,
      App appParam,
      Application applicationParam,
      AppDependencies appDependenciesParam) {
    this.application = applicationParam;
    initialize(httpModuleParam, locationModuleParam, appParam, applicationParam, appDependenciesParam);
  }

  /**
   * The static entry point; the Builder constructor is private, so this is the only way to get a
   * Builder.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new object on each call, built from a one-element set of Timber trees, an empty set
   * and initializersProvider itself rather than its current value. injectApp calls this once per
   * App injection.
   */
  public final AppStartupInitialization createAppStartupInitialization() {
    return new AppStartupInitialization(
        crashlyticsTrees(),
        Collections.emptySet(),
        initializersProvider);
  }

  /**
   * Uses the same ProvideTracker factory class as authNavigatorProvider, applied directly to the
   * memoized BeamAuthComponent. Nothing is cached at this level, so each call returns whatever
   * that factory method gives back.
   */
  public final AuthNavigator createAuthNavigator() {
    return AppModule_ProvideTrackerFactory.provideTracker(beamAuthComponentProvider.get());
  }

  /**
   * The same pattern with ProvideSettings. HomeActivity and ServiceActivity get their AuthSession
   * here at injection time instead of from authSessionProvider.
   */
  public AuthSession createAuthSession() {
    return AppModule_ProvideSettingsFactory.provideSettings(beamAuthComponentProvider.get());
  }

  /**
   * This calls PreferencesModule_ProvidePrefsThreeFactory.providePrefsThree directly on every call, bypassing
   * appPreferencesProvider.
   */
  public final SharedPreferences createSharedPreferences() {
    return PreferencesModule_ProvidePrefsThreeFactory.providePrefsThree(application);
  }

  /**
   * Returns the component-wide Moshi; repeated calls give the same instance because moshiProvider
   * is a DoubleCheck.
   */
  @Override
  public Moshi moshi() {
    return moshiProvider.get();
  }

  /**
   * Runs once, from the constructor. Each create call receives the value its argument fields hold
   * at that moment, so a field has to be assigned above every line that passes it on; moving a
   * line above its inputs would hand a null provider to that factory. The notification repository
   * is the one binding that cannot meet this, so it goes through a DelegateFactory. The raw
   * Provider casts, covered by the suppression, make field types fit the factory parameter types.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(
      final HttpModule httpModuleParam,
      final LocationModule locationModuleParam,
      final App appParam,
      final Application applicationParam,
      final AppDependencies appDependenciesParam) {
    // Wraps the given Application. InstanceFactory.create rejects null, although Builder has
    // already checked the value by this point.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Not memoized: every get() goes back to the PrefsTwo factory with the Application.
    this.networkPreferencesProvider = PreferencesModule_ProvidePrefsTwoFactory.create(applicationProvider);
    this.preferenceStoreProvider = PreferenceStore_Factory.create(networkPreferencesProvider);
    this.hostSelectionInterceptorProvider = DoubleCheck.provider(HostSelectionInterceptor_Factory.create());
    // Unscoped; it is collected into interceptorsProvider a few lines down, so it has to be
    // assigned before that set is built.
    this.contextInterceptorProvider =
        ApplicationInterceptorFactory.create(httpModuleParam, applicationProvider);
    this.appPreferencesProvider = PreferencesModule_ProvidePrefsThreeFactory.create(applicationProvider);
    // ClientIdInterceptor reads appPreferencesProvider, which is why that field is assigned on the
    // line above.
    this.clientIdInterceptorProvider =
        DoubleCheck.provider(ClientIdInterceptor_Factory.create(appPreferencesProvider));
    this.clientIdHeaderInterceptorProvider =
        ClientIdInterceptorFactory.create(httpModuleParam, clientIdInterceptorProvider);
    // builder(2, 0) sizes the builder for two single-element providers and no set-valued ones,
    // which matches the two addProvider calls. Both interceptor fields must already be assigned at
    // this point.
    this.interceptorsProvider =
        SetFactory.<Interceptor>builder(2, 0)
            .addProvider(contextInterceptorProvider)
            .addProvider(clientIdHeaderInterceptorProvider)
            .build();
    this.networkInterceptorProvider =
        SecondApplicationInterceptorFactory.create(httpModuleParam, applicationProvider);
    // Also sized (2, 0). The Chucker interceptor's factory is created inline here and is not kept
    // in a field.
    this.networkInterceptorsProvider =
        SetFactory.<Interceptor>builder(2, 0)
            .addProvider(ReleaseModule_Companion_ProvideChuckerInterceptorFactory.create())
            .addProvider(networkInterceptorProvider)
            .build();
    // Combines the preference store, the host interceptor and the two interceptor sets with two
    // empty sets for the remaining parameters. DoubleCheck makes this the single base client that
    // every derived client extends.
    this.baseOkHttpClientProvider =
        DoubleCheck.provider(
            InterceptorClientFactory.create(
                httpModuleParam,
                preferenceStoreProvider,
                hostSelectionInterceptorProvider,
                interceptorsProvider,
                networkInterceptorsProvider,
                SetFactory.empty(),
                SetFactory.empty()));
    this.apiKeyInterceptorProvider = DoubleCheck.provider(ApiKeyInterceptor_Factory.create());
    // Extends the base client with ApiKeyInterceptor through the HttpModule; it is memoized, so
    // all APIs on the api key path share one client.
    this.apiKeyOkHttpClientProvider =
        DoubleCheck.provider(
            ApiKeyClientFactory.create(
                httpModuleParam, baseOkHttpClientProvider, apiKeyInterceptorProvider));
    this.baseUrlProvider = DoubleCheck.provider(DefaultUrlFactory.create(httpModuleParam));
    // Derived from baseUrlProvider through BaseUrlFactory, so baseUrlProvider has to be assigned
    // on the line above.
    this.apiUrlProvider =
        DoubleCheck.provider(BaseUrlFactory.create(httpModuleParam, baseUrlProvider));
    // The component passes itself into the graph so that AppModule_ProvideLoggerFactory can depend on
    // it. BeamAuth, Ticketing and AccountDeletion receive the component only through
    // httpClientProviderProvider.
    this.appComponentProvider = InstanceFactory.create((AppComponent) component);
    this.httpClientProviderProvider = AppModule_ProvideLoggerFactory.create(appComponentProvider);
    // Moshi comes from the HttpModule and is memoized. It must be assigned before the first API or
    // subcomponent factory that takes it, BeamAuth being the first.
    this.moshiProvider = DoubleCheck.provider(MoshiFactory.create(httpModuleParam));
    this.analyticsProvider = DoubleCheck.provider(AppModule_Companion_ProvidesAnalyticsLoggerFactory.create());
    // Six inputs: the Application, an app key from AppModule's companion, apiUrlProvider,
    // httpClientProviderProvider, Moshi and Analytics. Those fields are all assigned above, which
    // is why URL, logger, Moshi and analytics wiring comes before the auth block.
    this.beamAuthComponentProvider =
        DoubleCheck.provider(
            BeamAuthComponentFactory.create(
                applicationProvider,
                AppModule_Companion_ProvidesAuthAppKeyFactory.create(),
                apiUrlProvider,
                httpClientProviderProvider,
                moshiProvider,
                analyticsProvider));
    // The raw cast lets the BeamAuthComponent provider fit the factory parameter. Session values
    // are not cached on this line; only the component behind them is.
    this.authSessionProvider = AppModule_ProvideSettingsFactory.create((Provider) beamAuthComponentProvider);
    // SessionInterceptor_Factory yields the TokenAuthenticator. It is memoized so that the
    // interceptor and the auth client below share it.
    this.tokenAuthenticatorProvider =
        DoubleCheck.provider(SessionInterceptor_Factory.create(authSessionProvider));
    // Needs the token authenticator from the line above as well as the session provider.
    this.accessTokenInterceptorProvider =
        DoubleCheck.provider(
            AccessTokenInterceptor_Factory.create(tokenAuthenticatorProvider, authSessionProvider));
    // The auth client gets the base client provider plus both auth pieces; if those two lines
    // moved below it, this factory would receive null.
    this.authOkHttpClientProvider =
        DoubleCheck.provider(
            HttpModule_ProvideOkHttpClientFactory.create(
                httpModuleParam,
                baseOkHttpClientProvider,
                accessTokenInterceptorProvider,
                tokenAuthenticatorProvider));
    this.authNavigatorProvider = AppModule_ProvideTrackerFactory.create((Provider) beamAuthComponentProvider);
    // Uses apiUrlProvider, not baseUrlProvider, together with the api key client. It is assigned
    // before ticketingComponentProvider, which takes it as its last input.
    this.locationSearchApiProvider =
        DoubleCheck.provider(
            SearchServiceFactory.create(apiUrlProvider, apiKeyOkHttpClientProvider, moshiProvider));
    // Ten inputs. Ticketing reaches BeamAuthComponent only through authNavigatorProvider and
    // authSessionProvider, and it gets its config from FlavorModule's factory, created inline.
    this.ticketingComponentProvider =
        DoubleCheck.provider(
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
    // The only API built on authOkHttpClientProvider; it is passed into the AccountDeletion
    // component on the next line.
    this.accountDeletionApiProvider =
        DoubleCheck.provider(
            AccountDeletionApiFactory.create(
                apiUrlProvider, authOkHttpClientProvider, moshiProvider));
    // Takes the Application, httpClientProviderProvider, the account deletion API and Analytics.
    this.accountDeletionComponentProvider =
        DoubleCheck.provider(
            AccountDeletionComponentFactory.create(
                applicationProvider, httpClientProviderProvider, accountDeletionApiProvider, analyticsProvider));
    // The Search component shares the memoized location search API with Ticketing and with the
    // search screens.
    this.searchComponentProvider =
        DoubleCheck.provider(
            SearchComponentFactory.create(
                applicationProvider, locationSearchApiProvider, analyticsProvider));
    // BeamApiFactory supplies UpstreamApi over the api key client and baseUrlProvider. Six
    // repositories and view model factories below depend on this field.
    this.upstreamApiProvider =
        DoubleCheck.provider(
            BeamApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.mapRepositoryProvider =
        DoubleCheck.provider(MapRepositoryFactory.create(upstreamApiProvider));
    // No inputs. There is one BottomSheetStateHolder per component, shared by the map state holder
    // and many screens.
    this.bottomSheetStateHolderProvider =
        DoubleCheck.provider(BottomSheetRepository_Factory.create());
    // Combines the Application, the map repository and the bottom sheet holder, so both of those
    // fields must already be set.
    this.mapStateHolderProvider =
        DoubleCheck.provider(
            MapStateHolder_Factory.create(
                applicationProvider, mapRepositoryProvider, bottomSheetStateHolderProvider));
    this.trafficInfoRepositoryProvider =
        DoubleCheck.provider(TrafficInfoRepository_Factory.create(upstreamApiProvider));
    // MdlApi follows the same pattern as UpstreamApi: the api key client, Moshi and
    // baseUrlProvider passed through the HttpModule.
    this.mdlApiProvider =
        DoubleCheck.provider(
            HttpModule_ProvideMdlApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.mdlPreferencesProvider = PreferencesModule_ProvidePrefsFourFactory.create(applicationProvider);
    this.mdlStorageProvider = MDLStorageFactory.create(mdlPreferencesProvider);
    // Memoized over MdlApi and the unscoped MDL storage; its readers are dataRepository,
    // MonitorDetailFragment and UpstreamMapFragment.
    this.mdlResourceRepositoryProvider =
        DoubleCheck.provider(
            MdlResourceRepository_Factory.create(mdlApiProvider, mdlStorageProvider));
    this.tooltipPreferencesProvider = PreferencesModule_ProvidePrefsFiveFactory.create(applicationProvider);
    // Also takes a flow list from TooltipModule_ProvideFlowsFactory, created inline. Monitor,
    // search bar, route input and settings fragments share this manager.
    this.tooltipManagerProvider =
        DoubleCheck.provider(
            TooltipManager_Factory.create(
                applicationProvider, tooltipPreferencesProvider, TooltipModule_ProvideFlowsFactory.create()));
    // One lifecycle logger per component; injectApp passes it to the App.
    this.activityLogCallbacksProvider = DoubleCheck.provider(LifecycleLogger_Factory.create());
    this.contextProvider = DoubleCheck.provider((Provider) applicationProvider);
    // MetaTracker is not memoized, so each get() goes back to MetaTrackerFactory with the Context
    // and Analytics providers.
    this.metaTrackerProvider = MetaTrackerFactory.create(contextProvider, analyticsProvider);
    this.metaTrackerInitializerProvider = AppModule_ProvideMetaTrackerCallbackFactory.create(metaTrackerProvider);
    this.initializersProvider =
        SetFactory.<Function0<Unit>>builder(1, 0).addProvider(metaTrackerInitializerProvider).build();
    // The repository and the notification client depend on each other; the cycle is closed through a delegate.
    this.notificationSubscriptionRepositoryProvider = new DelegateFactory<>();
    this.notificationInterceptorProvider =
        LazyRepositoryFactory.create((Provider) notificationSubscriptionRepositoryProvider);
    // The base client plus the notification token interceptor; it is memoized, and the
    // notification API is the only consumer.
    this.notificationOkHttpClientProvider =
        DoubleCheck.provider(
            InterceptedClientFactory.create(
                httpModuleParam, baseOkHttpClientProvider, notificationInterceptorProvider));
    // Depends on the notification client, which depends on the repository placeholder; this is the
    // middle link of the cycle.
    this.notificationApiProvider =
        DoubleCheck.provider(
            NotificationApiFactory.create(
                httpModuleParam, notificationOkHttpClientProvider, moshiProvider, baseUrlProvider));
    // Closes the cycle: the memoized repository built over notificationApiProvider becomes the
    // delegate. A DelegateFactory throws if get() runs before setDelegate, and setDelegate may run
    // only once; both rules hold here because this happens inside initialize, before the component
    // is handed out.
    DelegateFactory.setDelegate(
        notificationSubscriptionRepositoryProvider,
        DoubleCheck.provider(NotificationSubscriptionRepository_Factory.create(notificationApiProvider)));
    // A Google location data source from the Application; it is memoized, and the location
    // repository is its only reader.
    this.googleLocationDataSourceProvider =
        DoubleCheck.provider(GoogleLocationDataSourceFactory.create(applicationProvider));
    // The location repository is the only binding that takes locationModuleParam. Builder.build
    // creates that LocationModule fresh for each component.
    this.locationRepositoryProvider =
        DoubleCheck.provider(
            GoogleLocationRepositoryFactory.create(locationModuleParam, googleLocationDataSourceProvider));
    // upstreamDatabaseProvider feeds the favorite repository and historySearchProvider.
    // createUpstreamDatabase does not go through this field and calls DBModule_ProvideUpstreamDatabaseFactory.provideUpstreamDatabase
    // directly, so those two paths are separate.
    this.upstreamDatabaseProvider = DBModule_ProvideUpstreamDatabaseFactory.create(applicationProvider);
    // Memoized over the unscoped database provider. The widget service, the favorite screens, the
    // search screens and several view models all share this repository.
    this.favoriteRepositoryProvider =
        DoubleCheck.provider(DatabaseRepositoryFactory.create(upstreamDatabaseProvider));
    // RouteServiceFactory takes Moshi, the api key client and baseUrlProvider in that order; the
    // route repository and RouteViewModel read the result.
    this.routeApiProvider =
        DoubleCheck.provider(
            RouteServiceFactory.create(moshiProvider, apiKeyOkHttpClientProvider, baseUrlProvider));
    this.realRouteRepositoryProvider =
        DoubleCheck.provider(RealRouteRepository_Factory.create(routeApiProvider));
    // Routing preferences take the flavor routing config through its factory.
    // injectSettingsFragment reads the same config through
    // FlavorModule_RoutingConfigFactory.provideRoutingConfig() instead.
    this.routePreferencesProvider =
        DoubleCheck.provider(
            RoutePreferences_Factory.create(applicationProvider, FlavorModule_RoutingConfigFactory.create()));
    // LineRepository is built from UpstreamApi. departureRepositoryProvider on the next line is
    // built on top of it, so this assignment has to stay above that one.
    this.lineDetailRepositoryProvider =
        DoubleCheck.provider(LineRepository_Factory.create(upstreamApiProvider));
    this.departureRepositoryProvider =
        DoubleCheck.provider(DepartureRepository_Factory.create(lineDetailRepositoryProvider));
    this.termsApiProvider =
        DoubleCheck.provider(
            HttpModule_ProvideTermsApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    // TermsPreferences over appPreferencesProvider, not memoized. SettingsViewModel and the terms
    // repository read it, while createTermsPreferences builds separate instances for App and
    // SplashActivity.
    this.termsPreferencesProvider = TermsPreferencesFactory.create(appPreferencesProvider);
    // Memoized over the terms API, the preferences above and Analytics. The settings and terms
    // view models, HomeActivity, SplashActivity, SettingsFragment and UpdatedTermsDialog share it.
    this.termsRepositoryProvider =
        DoubleCheck.provider(
            TermsRepositoryImpl_Factory.create(
                termsApiProvider, termsPreferencesProvider, analyticsProvider));
    // ApiService over the api key client. The campaign repository and the campaign feedback and
    // offers fragments use it.
    this.apiServiceProvider =
        DoubleCheck.provider(
            ApiServiceFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    // PrefsOne preferences, used for campaign storage only.
    this.campaignPreferencesProvider = PreferencesModule_ProvidePrefsOneFactory.create(applicationProvider);
    this.campaignStorageProvider = CampaignStorageFactory.create(campaignPreferencesProvider);
    // The campaign repository depends on the ApiService, the unscoped campaign storage and the
    // auth session provider, so the auth block has to come first.
    this.campaignRepositoryProvider =
        DoubleCheck.provider(
            CampaignRepositoryFactory.create(
                apiServiceProvider, campaignStorageProvider, authSessionProvider));
    // Built over the favorite repository, so it must come after favoriteRepositoryProvider.
    this.favoriteSearchProviderProvider =
        DoubleCheck.provider(FavoriteSearchProvider_Factory.create(favoriteRepositoryProvider));
    // Takes the unscoped database provider directly rather than a repository.
    this.historySearchProviderProvider =
        DoubleCheck.provider(HistorySearchProvider_Factory.create(upstreamDatabaseProvider));
    // Reads the Context provider, not applicationProvider.
    this.googleApiInterceptorProvider =
        DoubleCheck.provider(GoogleApiInterceptor_Factory.create(contextProvider));
    // The base client plus the Google API interceptor.
    this.googleOkHttpClientProvider =
        DoubleCheck.provider(
            GoogleApiClientFactory.create(
                httpModuleParam, baseOkHttpClientProvider, googleApiInterceptorProvider));
    // HttpModule_ProvideRetrofitFactory yields GoogleApi over the Google client and
    // baseUrlProvider; TutorialVideoActivity is its only reader.
    this.googleApiProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitFactory.create(
                httpModuleParam, googleOkHttpClientProvider, moshiProvider, baseUrlProvider));
    this.staticContentApiProvider =
        DoubleCheck.provider(
            StaticContentApiFactory.create(
                httpModuleParam, apiKeyOkHttpClientProvider, moshiProvider, baseUrlProvider));
    // The last assignment. Campaign, partner and service contact screens read this static content
    // repository.
    this.staticContentRepositoryProvider =
        DoubleCheck.provider(StaticContentRepository_Factory.create(staticContentApiProvider));
  }

  /**
   * Returns a new ActivityInjectorImpl on each call. Each one runs its own initialize and so holds
   * its own view model map and ViewModelFactory, while every other value comes from this
   * component's shared fields.
   */
  @Override
  public ActivityInjector activityInjector() {
    return new ActivityInjectorImpl(component);
  }

  /**
   * Fills four App members through OutputSink: a fresh TermsPreferences, the shared Analytics, the
   * shared lifecycle logger and a new AppStartupInitialization. inject(App) delegates here.
   */
  public final App injectApp(App app) {
    OutputSink.injectTermsPreferences(app, createTermsPreferences());
    OutputSink.injectAnalytics(app, analyticsProvider.get());
    OutputSink.injectLifecycleLogger(app, activityLogCallbacksProvider.get());
    OutputSink.injectCoreComponent(app, createAppStartupInitialization());
    return app;
  }

  /**
   * Returns the memoized map repository built over UpstreamApi.
   */
  @Override
  public MapRepository mapRepository() {
    return mapRepositoryProvider.get();
  }

  /**
   * Unlike HomeActivity at 1422, PushService is not given the value from get(). It receives the
   * result of DoubleCheck.lazy over the repository provider, so this call does not need the cycle at 622
   * to be resolved.
   */
  public final PushService injectPushService(PushService pushService) {
    PushService_MembersInjector.injectProvider(
        pushService, DoubleCheck.lazy((Provider) notificationSubscriptionRepositoryProvider));
    return pushService;
  }

  /**
   * The api key client, the same instance that backs most APIs in the graph.
   */
  @Override
  public OkHttpClient getDownloadClient() {
    return apiKeyOkHttpClientProvider.get();
  }

  /**
   * A new one-element set on each call, holding the Crashlytics tree from AppModule's companion
   * factory.
   */
  public final Set<Timber.Tree> crashlyticsTrees() {
    return Collections.singleton(AppModule_Companion_ProvidesCrashlyticsTreeFactory.provideCrashlyticsTree());
  }

  @Override
  public TooltipManager tooltipHelper() {
    return tooltipManagerProvider.get();
  }

  /**
   * Wraps createSharedPreferences in a new TermsPreferences on each call, so callers of this
   * method do not share an instance with termsPreferencesProvider.
   */
  public final TermsPreferences createTermsPreferences() {
    return new TermsPreferences(createSharedPreferences());
  }

  /**
   * Returns the auth client, which carries the access token interceptor and the token
   * authenticator.
   */
  @Override
  public OkHttpClient getImageClient() {
    return authOkHttpClientProvider.get();
  }

  /**
   * Derives a TicketListSource from the memoized Ticketing component through
   * AppModule_ProvideFirstMapFactory; TopInfoBarFragment is the only caller.
   */
  public final TicketListSource createTicketListSource() {
    return AppModule_ProvideFirstMapFactory.provideFirstMap(ticketingComponentProvider.get());
  }

  /**
   * Returns a new WidgetServiceInjectorImpl bound to this component on each call.
   */
  @Override
  public WidgetServiceInjector featureConfig() {
    return new WidgetServiceInjectorImpl(component);
  }

  /**
   * Same pattern through AppModule_ProvideSecondMapFactory. RouteDetailFragment,
   * RouteOfferDialogFragment, TopInfoBarFragment and HomeActivity each call it at injection time,
   * and nothing is cached here.
   */
  public final TicketNavigator createTicketNavigator() {
    return AppModule_ProvideSecondMapFactory.provideSecondMap(ticketingComponentProvider.get());
  }

  @Override
  public MdlResourceRepository dataRepository() {
    return mdlResourceRepositoryProvider.get();
  }

  /**
   * Each call goes straight to DBModule_ProvideUpstreamDatabaseFactory.provideUpstreamDatabase with the stored application.
   * SearchActivity, SearchFavoriteActivity and RouteInputFragment use this path.
   */
  public final UpstreamDatabase createUpstreamDatabase() {
    return DBModule_ProvideUpstreamDatabaseFactory.provideUpstreamDatabase(application);
  }

  @Override
  public TrafficInfoRepository localRepository() {
    return trafficInfoRepositoryProvider.get();
  }

  /**
   * Returns the shared MapStateHolder.
   */
  @Override
  public MapStateHolder userRepository() {
    return mapStateHolderProvider.get();
  }

  /**
   * The base client, without the api key, auth, notification or Google additions.
   */
  @Override
  public OkHttpClient getApiClient() {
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

  /**
   * Returns the memoized UpstreamApi.
   */
  @Override
  public UpstreamApi retrofit() {
    return upstreamApiProvider.get();
  }

  /**
   * Builds a new four-entry map on each call, keyed by component class. Every value comes from a
   * DoubleCheck provider, so the first call creates all four subcomponents and later calls reuse
   * them. Two calls therefore return two distinct maps whose TicketingComponent values are the
   * same object.
   */
  @Override
  public Map<Class<?>, Object> getComponents() {
    return MapBuilder.<Class<?>, Object>newMapBuilder(4)
        .put(BeamAuthComponent.class, beamAuthComponentProvider.get())
        .put(TicketingComponent.class, ticketingComponentProvider.get())
        .put(AccountDeletionComponent.class, accountDeletionComponentProvider.get())
        .put(SearchComponent.class, searchComponentProvider.get())
        .build();
  }

  /**
   * Like activityInjector, this returns a new FragmentInjectorImpl with its own view model map on
   * each call.
   */
  @Override
  public FragmentInjector fragmentInjector() {
    return new FragmentInjectorImpl(component);
  }

  /**
   * Injects the widget service from three shared component fields; it keeps no state besides the
   * component reference.
   */
  public static final class WidgetServiceInjectorImpl implements WidgetServiceInjector {
    public final DaggerAppComponent component;

    public WidgetServiceInjectorImpl(DaggerAppComponent component) {
      this.component = component;
    }

    @Override
    public void inject(WidgetService widgetService) {
      injectWidgetService(widgetService);
    }

    public final WidgetService injectWidgetService(WidgetService widgetService) {
      // setRepository receives the favorite repository, setSession the location repository and
      // setLocation the UpstreamApi, each being the component's shared instance.
      app.widget.WidgetServiceInjector.setRepository(widgetService, component.favoriteRepositoryProvider.get());
      app.widget.WidgetServiceInjector.setSession(widgetService, component.locationRepositoryProvider.get());
      app.widget.WidgetServiceInjector.setLocation(widgetService, component.upstreamApiProvider.get());
      return widgetService;
    }
  }

  /**
   * Fragment and dialog injection. The constructor runs initialize, which builds providers for ten
   * view models and a ViewModelFactory over them. Every inject method except the route offer
   * dialog's first sets that factory and Analytics through BaseFragmentInjector or
   * BaseDialogInjector, and then its screen-specific members.
   */
  public static final class FragmentInjectorImpl implements FragmentInjector {
    /**
     * None of the view model providers here is wrapped in DoubleCheck; each is built from
     * component fields whose own scoping decides sharing.
     */
    public Provider<NotificationViewModel> notificationViewModelProvider;

    public Provider<ReverseGeocodeViewModel> reverseGeocodeViewModelProvider;

    public Provider<NearbyViewModel> nearbyViewModelProvider;

    public Provider<RouteViewModel> routeViewModelProvider;

    public Provider<NearbyFeaturesViewModel> nearbyFeaturesViewModelProvider;

    public Provider<DepartureViewModel> departureViewModelProvider;

    public Provider<FavoriteViewModel> favoriteViewModelProvider;

    public Provider<SettingsViewModel> settingsViewModelProvider;

    public Provider<TermsViewModel> termsViewModelProvider;

    /**
     * Keyed by view model class, with ten entries; ViewModelFactoryProvider receives this provider
     * rather than the map.
     */
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

    /**
     * SingleCheck memoizes the factory per FragmentInjectorImpl. Unlike DoubleCheck it takes no
     * lock, so concurrent first calls may build the factory more than once.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    public final DaggerAppComponent component;

    /**
     * component has to be assigned before initialize, because initialize reads its fields.
     */
    public FragmentInjectorImpl(DaggerAppComponent component) {
      this.component = component;
      initialize();
    }

    /**
     * Each inject override only forwards to its inject* method, which holds the list of members
     * for that screen.
     */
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
     * Builds the same ten bindings as ActivityInjectorImpl.initialize, but into a separate map, so
     * a view model added to one map cannot be resolved through the other. It runs after
     * DaggerAppComponent.initialize, so every component field it reads is already set.
     */
    @SuppressWarnings("unchecked")
    public final void initialize() {
      // Reads the field that holds the DelegateFactory; its delegate was set during component
      // initialization.
      this.notificationViewModelProvider =
          RepositoryBoundFactory.create((Provider) component.notificationSubscriptionRepositoryProvider);
      // MapFactory builds ReverseGeocodeViewModel from the location repository.
      this.reverseGeocodeViewModelProvider =
          MapFactory.create(component.locationRepositoryProvider);
      this.nearbyViewModelProvider =
          NearbyViewModel_Factory.create(
              component.upstreamApiProvider,
              component.mapStateHolderProvider,
              component.mapRepositoryProvider,
              component.favoriteRepositoryProvider);
      // Takes the routing config from FlavorModule's factory, created inline, alongside the route
      // API, the route repository, the route preferences, the map state holder and the location
      // repository.
      this.routeViewModelProvider =
          RouteViewModelFactory.create(
              component.mapStateHolderProvider,
              (Provider) component.realRouteRepositoryProvider,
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
          FavoritesProviderFactory.create(
              component.upstreamApiProvider, component.favoriteRepositoryProvider);
      this.settingsViewModelProvider =
          SettingsViewModel_Factory.create(
              (Provider) component.termsRepositoryProvider, component.termsPreferencesProvider);
      this.termsViewModelProvider = TermsInteractorFactory.create((Provider) component.termsRepositoryProvider);
      // builder(10) sizes the builder for the ten put calls. TimeFrameViewModel is the only entry
      // with no component inputs, so its factory is created inline.
      this.viewModelMapProvider =
          (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(10)
              .put(NotificationViewModel.class, (Provider) notificationViewModelProvider)
              .put(ReverseGeocodeViewModel.class, reverseGeocodeViewModelProvider)
              .put(TimeFrameViewModel.class, TimeFrameViewModel_Factory.create())
              .put(NearbyViewModel.class, nearbyViewModelProvider)
              .put(RouteViewModel.class, routeViewModelProvider)
              .put(NearbyFeaturesViewModel.class, nearbyFeaturesViewModelProvider)
              .put(DepartureViewModel.class, departureViewModelProvider)
              .put(FavoriteViewModel.class, favoriteViewModelProvider)
              .put(SettingsViewModel.class, settingsViewModelProvider)
              .put(TermsViewModel.class, termsViewModelProvider)
              .build();
      this.viewModelFactoryProvider = SingleCheck.provider(ViewModelFactoryProvider.create(viewModelMapProvider));
    }

    /**
     * Campaign feedback receives the ApiService in addition to the base pair.
     */
    public final CampaignFeedbackFragment injectCampaignFeedbackFragment(CampaignFeedbackFragment campaignFeedbackFragment) {
      BaseFragmentInjector.injectViewModelFactory(campaignFeedbackFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(campaignFeedbackFragment, component.analyticsProvider.get());
      CampaignFeedbackInjector.injectCampaignsApi(campaignFeedbackFragment, component.apiServiceProvider.get());
      return campaignFeedbackFragment;
    }

    /**
     * Offers need the ApiService, the campaign repository and the static content repository; the
     * campaign repository in turn depends on the auth session provider.
     */
    public final CampaignOffersFragment injectCampaignOffersFragment(CampaignOffersFragment campaignOffersFragment) {
      BaseFragmentInjector.injectViewModelFactory(campaignOffersFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(campaignOffersFragment, component.analyticsProvider.get());
      CampaignOffersInjector.injectCampaignsApi(campaignOffersFragment, component.apiServiceProvider.get());
      CampaignOffersInjector.injectCampaignRepository(
          campaignOffersFragment, component.campaignRepositoryProvider.get());
      CampaignOffersInjector.injectStaticContentRepository(
          campaignOffersFragment, component.staticContentRepositoryProvider.get());
      return campaignOffersFragment;
    }

    public final CampaignRegistrationFragment injectCampaignRegistrationFragment(CampaignRegistrationFragment campaignRegistrationFragment) {
      BaseFragmentInjector.injectViewModelFactory(campaignRegistrationFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(campaignRegistrationFragment, component.analyticsProvider.get());
      CampaignRegistrationInjector.injectCampaignRepository(
          campaignRegistrationFragment, component.campaignRepositoryProvider.get());
      CampaignRegistrationInjector.injectStaticContentRepository(
          campaignRegistrationFragment, component.staticContentRepositoryProvider.get());
      return campaignRegistrationFragment;
    }

    /**
     * The line, traffic info and departure repositories are all shared instances, and the
     * departure repository is itself built on the line repository.
     */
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
      FavoriteLocationFragmentInjector.injectRepository(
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
     * Dialogs use BaseDialogInjector for the same two members that fragments get from
     * BaseFragmentInjector.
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

    /**
     * Lines gets the traffic info repository and UpstreamApi directly, not the line repository.
     */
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

    /**
     * Six screen-specific members after the base pair, all of them memoized component instances.
     */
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

    /**
     * Also receives the tooltip manager, as SearchBarFragment, RouteInputFragment and
     * SettingsFragment do.
     */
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

    /**
     * Only the base pair; the notification settings fragments below follow the same pattern.
     */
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
     * createTicketNavigator is called on every injection, so each RouteDetailFragment gets
     * whatever the Ticketing component's factory method returns at that moment.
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

    /**
     * Receives the favorite repository, a database from createUpstreamDatabase, and a history
     * search provider that was built over upstreamDatabaseProvider instead.
     */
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
     * Only the ticket navigator is set here; no view model factory or Analytics is injected into
     * this dialog.
     */
    public final RouteOfferDialogFragment injectRouteOfferDialogFragment(RouteOfferDialogFragment routeOfferDialogFragment) {
      RouteOfferDialogInjector.inject(routeOfferDialogFragment, component.createTicketNavigator());
      return routeOfferDialogFragment;
    }

    @Override
    public void inject(CampaignOffersFragment campaignOffersFragment) {
      injectCampaignOffersFragment(campaignOffersFragment);
    }

    /**
     * In order, the setters take the map state holder, the favorite repository, the map
     * repository, the bottom sheet holder and the tooltip manager.
     */
    public final SearchBarFragment injectSearchBarFragment(SearchBarFragment searchBarFragment) {
      BaseFragmentInjector.injectViewModelFactory(searchBarFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(searchBarFragment, component.analyticsProvider.get());
      SearchBarFragmentInjector.injectTicketRepository(searchBarFragment, component.mapStateHolderProvider.get());
      SearchBarFragmentInjector.injectSuggestions(searchBarFragment, component.favoriteRepositoryProvider.get());
      SearchBarFragmentInjector.injectMapRepository(searchBarFragment, component.mapRepositoryProvider.get());
      SearchBarFragmentInjector.injectSearchStore(
          searchBarFragment, component.bottomSheetStateHolderProvider.get());
      SearchBarFragmentInjector.injectTooltipHelper(searchBarFragment, component.tooltipManagerProvider.get());
      return searchBarFragment;
    }

    @Override
    public void inject(GeneralTermsDialog generalTermsDialog) {
      injectGeneralTermsDialog(generalTermsDialog);
    }

    /**
     * setContactRepository gets the map state holder, setMapRepository the map repository and
     * setContactStore the static content repository.
     */
    public final ServiceContactFragment injectServiceContactFragment(ServiceContactFragment serviceContactFragment) {
      BaseFragmentInjector.injectViewModelFactory(serviceContactFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(serviceContactFragment, component.analyticsProvider.get());
      ServiceContactFragmentInjector.setContactRepository(serviceContactFragment, component.mapStateHolderProvider.get());
      ServiceContactFragmentInjector.setMapRepository(serviceContactFragment, component.mapRepositoryProvider.get());
      ServiceContactFragmentInjector.setContactStore(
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
      SettingsFragmentInjector.injectRoutingConfig(settingsFragment, FlavorModule_RoutingConfigFactory.provideRoutingConfig());
      return settingsFragment;
    }

    @Override
    public void inject(MonitorFragment monitorFragment) {
      injectMonitorFragment(monitorFragment);
    }

    public final ShowFavoriteFragment injectShowFavoriteFragment(ShowFavoriteFragment showFavoriteFragment) {
      BaseFragmentInjector.injectViewModelFactory(showFavoriteFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(showFavoriteFragment, component.analyticsProvider.get());
      ShowFavoriteFragmentInjector.injectRepository(showFavoriteFragment, component.favoriteRepositoryProvider.get());
      return showFavoriteFragment;
    }

    @Override
    public void inject(NotificationSettingsFragment notificationSettingsFragment) {
      injectNotificationSettingsFragment(notificationSettingsFragment);
    }

    /**
     * Gets two Ticketing-derived values, each fetched fresh: injectSession receives the ticket
     * navigator and injectConfig the ticket list source.
     */
    public final TopInfoBarFragment injectTopInfoBarFragment(TopInfoBarFragment topInfoBarFragment) {
      BaseFragmentInjector.injectViewModelFactory(topInfoBarFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(topInfoBarFragment, component.analyticsProvider.get());
      TopInfoBarFragmentInjector.injectTicketRepository(topInfoBarFragment, component.mapStateHolderProvider.get());
      TopInfoBarFragmentInjector.injectMapRepository(topInfoBarFragment, component.mapRepositoryProvider.get());
      TopInfoBarFragmentInjector.injectStore(
          topInfoBarFragment, component.bottomSheetStateHolderProvider.get());
      TopInfoBarFragmentInjector.injectSession(topInfoBarFragment, component.createTicketNavigator());
      TopInfoBarFragmentInjector.injectConfig(topInfoBarFragment, component.createTicketListSource());
      return topInfoBarFragment;
    }

    @Override
    public void inject(PartnerFragment partnerFragment) {
      injectPartnerFragment(partnerFragment);
    }

    /**
     * Besides the base pair, only the shared terms repository.
     */
    public final UpdatedTermsDialog injectUpdatedTermsDialog(UpdatedTermsDialog updatedTermsDialog) {
      BaseDialogInjector.injectViewModelFactory(updatedTermsDialog, viewModelFactoryProvider.get());
      BaseDialogInjector.injectAnalytics(updatedTermsDialog, component.analyticsProvider.get());
      TermsRepositoryInjector.injectTermsRepository(updatedTermsDialog, component.termsRepositoryProvider.get());
      return updatedTermsDialog;
    }

    @Override
    public void inject(CampaignRegistrationFragment campaignRegistrationFragment) {
      injectCampaignRegistrationFragment(campaignRegistrationFragment);
    }

    /**
     * injectDataSource receives the map state holder, injectPreferences the MDL resource
     * repository and injectRepository the location repository.
     */
    public final UpstreamMapFragment injectUpstreamMapFragment(UpstreamMapFragment upstreamMapFragment) {
      BaseFragmentInjector.injectViewModelFactory(upstreamMapFragment, viewModelFactoryProvider.get());
      BaseFragmentInjector.injectAnalytics(upstreamMapFragment, component.analyticsProvider.get());
      UpstreamMapFragmentInjector.injectDataSource(upstreamMapFragment, component.mapStateHolderProvider.get());
      UpstreamMapFragmentInjector.injectMapRepository(upstreamMapFragment, component.mapRepositoryProvider.get());
      UpstreamMapFragmentInjector.injectPreferences(
          upstreamMapFragment, component.mdlResourceRepositoryProvider.get());
      UpstreamMapFragmentInjector.injectRepository(upstreamMapFragment, component.locationRepositoryProvider.get());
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
   * The activity counterpart. It builds the same ten view model bindings as FragmentInjectorImpl
   * in its own initialize, and every inject method here starts with the view model factory and
   * Analytics through BaseActivityInjector.
   */
  public static final class ActivityInjectorImpl implements ActivityInjector {
    public Provider<NotificationViewModel> notificationViewModelProvider;

    public Provider<ReverseGeocodeViewModel> reverseGeocodeViewModelProvider;

    public Provider<NearbyViewModel> nearbyViewModelProvider;

    public Provider<RouteViewModel> routeViewModelProvider;

    public Provider<NearbyFeaturesViewModel> nearbyFeaturesViewModelProvider;

    public Provider<DepartureViewModel> departureViewModelProvider;

    public Provider<FavoriteViewModel> favoriteViewModelProvider;

    public Provider<SettingsViewModel> settingsViewModelProvider;

    public Provider<TermsViewModel> termsViewModelProvider;

    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

    /**
     * SingleCheck per ActivityInjectorImpl. Because activityInjector returns a new injector on
     * each call, ViewModelFactory instances are not shared across those calls.
     */
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    public final DaggerAppComponent component;

    public ActivityInjectorImpl(DaggerAppComponent component) {
      this.component = component;
      initialize();
    }

    /**
     * Besides the base pair, only the shared traffic info repository;
     * PlannedDisruptionDetailActivity gets the same.
     */
    public final DisruptionActivity injectDisruptionActivity(DisruptionActivity disruptionActivity) {
      BaseActivityInjector.injectViewModelFactory(disruptionActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(disruptionActivity, component.analyticsProvider.get());
      DisruptionActivityInjector.injectRepository(
          disruptionActivity, component.trafficInfoRepositoryProvider.get());
      return disruptionActivity;
    }

    public final FavoritesActivity injectFavoritesActivity(FavoritesActivity favoritesActivity) {
      BaseActivityInjector.injectViewModelFactory(favoritesActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(favoritesActivity, component.analyticsProvider.get());
      FavoritesActivityInjector.injectRepository(favoritesActivity, component.favoriteRepositoryProvider.get());
      return favoritesActivity;
    }

    /**
     * Takes the most members of any screen. The auth navigator, auth session and ticket navigator
     * come from the create* methods rather than the provider fields, the debug activity intent
     * comes straight from VariantModule's companion factory, and the notification repository is
     * read through its already-set delegate.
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
      HomeActivityInjector.injectDepartureRepository(homeActivity, component.departureRepositoryProvider.get());
      HomeActivityInjector.injectLocationRepository(homeActivity, component.locationRepositoryProvider.get());
      HomeActivityInjector.injectBottomSheetStateHolder(homeActivity, component.bottomSheetStateHolderProvider.get());
      HomeActivityInjector.injectTermsRepository(homeActivity, component.termsRepositoryProvider.get());
      HomeActivityInjector.injectLocationSearchApi(homeActivity, component.locationSearchApiProvider.get());
      return homeActivity;
    }

    public final LicenseInformationActivity injectLicenseInformationActivity(LicenseInformationActivity licenseInformationActivity) {
      BaseActivityInjector.injectViewModelFactory(licenseInformationActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(licenseInformationActivity, component.analyticsProvider.get());
      // Only Moshi beyond the base pair.
      LicenseActivityInjector.injectMoshi(licenseInformationActivity, component.moshiProvider.get());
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
      PlannedDisruptionInjector.injectRepository(
          plannedDisruptionDetailActivity, component.trafficInfoRepositoryProvider.get());
      return plannedDisruptionDetailActivity;
    }

    /**
     * injectRouteRepository takes the map state holder, injectPrimaryRepository the bottom sheet
     * holder, injectSecondaryRepository the location repository and injectSettingsRepository the
     * favorite repository. The database comes from createUpstreamDatabase, separate from the one
     * behind historySearchProvider.
     */
    public final SearchActivity injectSearchActivity(SearchActivity searchActivity) {
      BaseActivityInjector.injectViewModelFactory(searchActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(searchActivity, component.analyticsProvider.get());
      SearchActivity_MembersInjector.injectRouteRepository(searchActivity, component.mapStateHolderProvider.get());
      SearchActivity_MembersInjector.injectMapRepository(searchActivity, component.mapRepositoryProvider.get());
      SearchActivity_MembersInjector.injectPrimaryRepository(searchActivity, component.bottomSheetStateHolderProvider.get());
      SearchActivity_MembersInjector.injectSecondaryRepository(searchActivity, component.locationRepositoryProvider.get());
      SearchActivity_MembersInjector.injectLocationProvider(searchActivity, component.locationSearchApiProvider.get());
      SearchActivity_MembersInjector.injectFavoriteSearchProvider(searchActivity, component.favoriteSearchProviderProvider.get());
      SearchActivity_MembersInjector.injectHistorySearchProvider(searchActivity, component.historySearchProviderProvider.get());
      SearchActivity_MembersInjector.injectSettingsRepository(searchActivity, component.favoriteRepositoryProvider.get());
      SearchActivity_MembersInjector.injectDatabase(searchActivity, component.createUpstreamDatabase());
      return searchActivity;
    }

    public final SearchFavoriteActivity injectSearchFavoriteActivity(SearchFavoriteActivity searchFavoriteActivity) {
      BaseActivityInjector.injectViewModelFactory(searchFavoriteActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(searchFavoriteActivity, component.analyticsProvider.get());
      SearchFavoriteActivity_MembersInjector.injectHistorySearchProvider(
          searchFavoriteActivity, component.historySearchProviderProvider.get());
      SearchFavoriteActivity_MembersInjector.injectSettingsRepository(
          searchFavoriteActivity, component.favoriteRepositoryProvider.get());
      SearchFavoriteActivity_MembersInjector.injectDatabase(searchFavoriteActivity, component.createUpstreamDatabase());
      SearchFavoriteActivity_MembersInjector.injectLocationProvider(
          searchFavoriteActivity, component.locationSearchApiProvider.get());
      return searchFavoriteActivity;
    }

    public final ServiceActivity injectServiceActivity(ServiceActivity serviceActivity) {
      BaseActivityInjector.injectViewModelFactory(serviceActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(serviceActivity, component.analyticsProvider.get());
      // The session comes from createAuthSession, evaluated at injection time.
      ServiceActivityInjector.injectAuthSession(serviceActivity, component.createAuthSession());
      return serviceActivity;
    }

    public final ServiceContactActivityMonolith injectServiceContactActivityMonolith(ServiceContactActivityMonolith serviceContactActivityMonolith) {
      BaseActivityInjector.injectViewModelFactory(serviceContactActivityMonolith, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(serviceContactActivityMonolith, component.analyticsProvider.get());
      // setContactPresenter receives the UpstreamApi; the other two setters get the shared map
      // state holder and the shared map repository.
      ServiceContactMonolithInjector.setContactPresenter(
          serviceContactActivityMonolith, component.upstreamApiProvider.get());
      ServiceContactMonolithInjector.setContactRepository(
          serviceContactActivityMonolith, component.mapStateHolderProvider.get());
      ServiceContactMonolithInjector.setMapRepository(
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

    /**
     * injectErrorHandler receives UpstreamApi. The terms preferences are a new instance from
     * createTermsPreferences, while the terms repository is the shared one built over
     * termsPreferencesProvider.
     */
    public final SplashActivity injectSplashActivity(SplashActivity splashActivity) {
      BaseActivityInjector.injectViewModelFactory(splashActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(splashActivity, component.analyticsProvider.get());
      SplashActivityInjector.injectErrorHandler(splashActivity, component.upstreamApiProvider.get());
      SplashActivityInjector.injectTermsRepository(splashActivity, component.termsRepositoryProvider.get());
      SplashActivityInjector.injectTermsPreferences(splashActivity, component.createTermsPreferences());
      SplashActivityInjector.injectMoshi(splashActivity, component.moshiProvider.get());
      return splashActivity;
    }

    public final TutorialVideoActivity injectTutorialVideoActivity(TutorialVideoActivity tutorialVideoActivity) {
      BaseActivityInjector.injectViewModelFactory(tutorialVideoActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(tutorialVideoActivity, component.analyticsProvider.get());
      // injectAdapter receives GoogleApi, making this activity the only reader of
      // googleApiProvider.
      TutorialActivityInjector.injectAdapter(tutorialVideoActivity, component.googleApiProvider.get());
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
     * Mirrors FragmentInjectorImpl.initialize. Both have to be edited together for a view model to
     * be available from activities and fragments alike.
     */
    @SuppressWarnings("unchecked")
    public final void initialize() {
      this.notificationViewModelProvider =
          RepositoryBoundFactory.create((Provider) component.notificationSubscriptionRepositoryProvider);
      this.reverseGeocodeViewModelProvider =
          MapFactory.create(component.locationRepositoryProvider);
      this.nearbyViewModelProvider =
          NearbyViewModel_Factory.create(
              component.upstreamApiProvider,
              component.mapStateHolderProvider,
              component.mapRepositoryProvider,
              component.favoriteRepositoryProvider);
      this.routeViewModelProvider =
          RouteViewModelFactory.create(
              component.mapStateHolderProvider,
              (Provider) component.realRouteRepositoryProvider,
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
          FavoritesProviderFactory.create(
              component.upstreamApiProvider, component.favoriteRepositoryProvider);
      this.settingsViewModelProvider =
          SettingsViewModel_Factory.create(
              (Provider) component.termsRepositoryProvider, component.termsPreferencesProvider);
      this.termsViewModelProvider = TermsInteractorFactory.create((Provider) component.termsRepositoryProvider);
      this.viewModelMapProvider =
          (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(10)
              .put(NotificationViewModel.class, (Provider) notificationViewModelProvider)
              .put(ReverseGeocodeViewModel.class, reverseGeocodeViewModelProvider)
              .put(TimeFrameViewModel.class, TimeFrameViewModel_Factory.create())
              .put(NearbyViewModel.class, nearbyViewModelProvider)
              .put(RouteViewModel.class, routeViewModelProvider)
              .put(NearbyFeaturesViewModel.class, nearbyFeaturesViewModelProvider)
              .put(DepartureViewModel.class, departureViewModelProvider)
              .put(FavoriteViewModel.class, favoriteViewModelProvider)
              .put(SettingsViewModel.class, settingsViewModelProvider)
              .put(TermsViewModel.class, termsViewModelProvider)
              .build();
      this.viewModelFactoryProvider = SingleCheck.provider(ViewModelFactoryProvider.create(viewModelMapProvider));
    }

    public final AddFavoriteLocationActivity injectAddFavoriteLocationActivity(AddFavoriteLocationActivity addFavoriteLocationActivity) {
      BaseActivityInjector.injectViewModelFactory(addFavoriteLocationActivity, viewModelFactoryProvider.get());
      BaseActivityInjector.injectAnalytics(addFavoriteLocationActivity, component.analyticsProvider.get());
      AddFavoriteLocationActivityInjector.injectRepository(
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

    /**
     * The activity needs only the departure repository, while the fragment of the same name also
     * gets the line and traffic info repositories.
     */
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
   * LocationModule are always created fresh inside build.
   */
  public static final class Builder implements AppComponent.Builder {
    /**
     * Set only through the setters below, which reject null. build then checks that each field was
     * set.
     */
    public App app;

    public Application application;

    public AppDependencies appDependencies;

    /**
     * Private, so instances come only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Each build call makes a fully separate DaggerAppComponent, so its DoubleCheck singletons,
     * such as the OkHttp clients and the subcomponents, are not shared with any earlier build.
     */
    @Override
    public AppComponent build() {
      // checkBuilderRequirement throws when the setter for that type was never called. App is
      // checked first, then Application, then AppDependencies, so with nothing set the error names
      // App.
      Preconditions.checkBuilderRequirement(app, App.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(appDependencies, AppDependencies.class);
      // A new HttpModule and a new LocationModule are created for every build, so two components built
      // this way never share them.
      return new DaggerAppComponent(new HttpModule(), new LocationModule(), app, application, appDependencies);
    }

    /**
     * checkNotNull throws on null immediately instead of at build. The setter returns the builder
     * for chaining, and a second call replaces the earlier value.
     */
    @Override
    public Builder app(App app) {
      this.app = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder appDependencies(AppDependencies appDependencies) {
      this.appDependencies = Preconditions.checkNotNull(appDependencies);
      return this;
    }
  }
}
