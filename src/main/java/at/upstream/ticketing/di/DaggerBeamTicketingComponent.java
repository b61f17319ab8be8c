/*
 * Dagger component for the ticketing feature: the factory null-checks ten arguments, the
 * constructor keeps five of them as plain fields, and initialize builds a graph of providers from
 * them. Providers wrapped in DoubleCheck build one instance per component on the first get();
 * unwrapped ones build anew on each get(). Each inject method sets the view model factory and
 * analytics first, then the target's own dependencies, taken from the plain fields or the
 * providers. getTicketSource and getNavigator both expose the one shared TicketingCoordinator.
 */
package at.upstream.ticketing.di;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import at.upstream.common.Analytics;
import at.upstream.ticketing.SearchOfferLocationActivity;
import at.upstream.ticketing.db.TicketingDatabase;
import at.upstream.ticketing.ui.payment.NewPaymentOptionFragment;
import at.upstream.ticketing.ui.payment.PayUnityFragment;
import at.upstream.ticketing.ui.payment.PaymentOptionFragment;
import at.upstream.ticketing.ui.profile.ProfileActivity;
import at.upstream.ticketing.ui.profile.ProfileFragment;
import at.upstream.ticketing.ui.profile.UserSettingsContactsFragment;
import at.upstream.ticketing.ui.ticketing.TicketShopFragment;
import at.upstream.ticketing.ui.ticketing.TicketViewModel;
import at.upstream.ticketing.ui.ticketing.TicketsActivity;
import at.upstream.ticketing.ui.ticketing.buy.TicketBuyFragment;
import at.upstream.ticketing.ui.ticketing.buy.TicketPreviewFragment;

import app.auth.AuthNavigator;
import app.auth.AuthSession;

import base.BaseActivityInjector;
import base.BaseFragmentInjector;

import buy.TicketBuyInjector;
import buy.TicketPreviewInjector;

import com.squareup.moshi.Moshi;

import app.ticketing.TicketingConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import app.ticketing2.BeamUserApi;
import app.ticketing2.EducationApi;
import app.ticketing2.EducationRepository;
import data.EducationRepositoryFactory;
import app.ticketing2.OfferApi;
import app.ticketing2.OfferLocationApi;
import data.SearchOfferLocationInjector;
import app.ticketing2.TicketRepository;
import data.TicketRepositoryFactory;

import java.util.Map;

import javax.inject.Provider;

import app.search2.LocationSearchApi;

import app.navigation.TicketListSource;
import app.navigation.TicketNavigator;

import app.network.HttpClientProvider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import payment.NewPaymentOptionInjector;
import payment.PayUnityInjector;
import payment.PaymentOptionViewModelFactory;
import viewmodel.PaymentViewModel;

import payment.PaymentApi;

import profile.ProfileActivityInjector;
import profile.ProfileFragmentInjector;
import profile.UserSettingsContactsInjector;

import tickets.TicketShopFragmentInjector;
import tickets.TicketViewModelFactory;
import tickets.TicketsActivityInjector;

import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;

public final class DaggerBeamTicketingComponent implements TicketingComponent {
  /**
   * This and the next four fields hold constructor arguments that the inject methods hand out as
   * they are, without providers.
   */
  public final Analytics analytics;

  public final TicketingConfig localStore;

  public final AuthNavigator sessionStore;

  public final AuthSession configStore;

  public final LocationSearchApi settings;

  /**
   * Provider fields are assigned once in initialize and then read by the inject methods and by
   * providers built after them.
   */
  public Provider<Application> application;

  /**
   * Wraps the same AuthSession object that configStore holds.
   */
  public Provider<AuthSession> appConfig;

  /**
   * Wraps the HttpUrl passed as authUrl; every API provider in initialize takes it as its base
   * URL.
   */
  public Provider<HttpUrl> baseUrl;

  /**
   * The module's access-token client as is. `client` adds the default interceptor on top.
   */
  public Provider<OkHttpClient> rawClient;

  public Provider<OkHttpClient> client;

  public Provider<Moshi> moshi;

  public Provider<BeamUserApi> apiService;

  /**
   * Fetches the module's client on every get() with nothing added; authClient passes it through
   * OkHttpClientFactory.
   */
  public Provider<OkHttpClient> baseClient;

  public Provider<OkHttpClient> authClient;

  public Provider<OfferApi> ticketApi;

  public Provider<OfferLocationApi> ticketRepository;

  public Provider<TicketingDatabase> database;

  public Provider<TicketingConfig> preferences;

  public Provider<TicketRepository> paymentRepository;

  /**
   * One TicketingCoordinator per component, shared by getTicketSource, getNavigator, the ticket
   * view model and several inject methods.
   */
  public Provider<TicketingCoordinator> userRepository;

  public Provider<EducationApi> ticketsApi;

  public Provider<EducationRepository> ticketListRepository;

  public Provider<Analytics> analyticsTracker;

  public Provider<TicketViewModel> ticketViewModel;

  public Provider<PaymentApi> paymentClient;

  public Provider<PaymentViewModel> paymentOptionViewModel;

  /**
   * Maps each ViewModel class to the provider that builds it; two entries.
   */
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

  /**
   * Built from the map on the first get() and reused afterwards.
   */
  public Provider<ViewModelFactory> viewModelFactory;

  /**
   * Argument order differs from Factory.create, with the module first here. The plain fields are
   * set before initialize, which reads only its own parameters.
   */
  public DaggerBeamTicketingComponent(
      HttpClientProvider httpClientModule,
      Application applicationParam,
      String baseUrlParam,
      HttpUrl authUrlParam,
      Moshi moshiParam,
      AuthNavigator sessionStoreParam,
      AuthSession configStoreParam,
      Analytics analyticsParam,
      TicketingConfig ticketingConfigParam,
      LocationSearchApi settingsParam) {
    this.analytics = analyticsParam;
    this.sessionStore = sessionStoreParam;
    this.localStore = ticketingConfigParam;
    this.configStore = configStoreParam;
    this.settings = settingsParam;
    initialize(httpClientModule, applicationParam, baseUrlParam, authUrlParam, moshiParam, sessionStoreParam, configStoreParam, analyticsParam, ticketingConfigParam, settingsParam);

  }

  /**
   * Callers build the component through the returned builder, which rejects any null argument.
   */
  public static TicketingComponentBuilder factory() {
    return new Factory();
  }

  /**
   * Same scoped instance as getNavigator returns.
   */
  @Override
  public TicketListSource getTicketSource() {
    return userRepository.get();
  }

  @Override
  public TicketNavigator getNavigator() {
    // Returns the same scoped object as getTicketSource, so one TicketingCoordinator serves as
    // both TicketListSource and TicketNavigator.
    return userRepository.get();
  }

  @Override
  public void injectProfileActivity(ProfileActivity activity) {
    // Each public inject method hands off to a matching method that fills the target and returns
    // it.
    injectProfileActivity2(activity);
  }

  @Override
  public void injectProfileFragment(ProfileFragment fragment) {
    injectProfileFragment2(fragment);
  }

  @Override
  public void injectSearchOfferLocationActivity(SearchOfferLocationActivity activity) {
    injectSearchOfferLocationActivity2(activity);
  }

  @Override
  public void injectTicketsActivity(TicketsActivity activity) {
    injectTicketsActivity2(activity);
  }

  @Override
  public void injectUserSettingsContactsFragment(UserSettingsContactsFragment fragment) {
    injectUserSettingsContactsFragment2(fragment);
  }

  @Override
  public void injectNewPaymentOptionFragment(NewPaymentOptionFragment fragment) {
    injectNewPaymentOptionFragment2(fragment);
  }

  @Override
  public void injectPayUnityFragment(PayUnityFragment fragment) {
    injectPayUnityFragment2(fragment);
  }

  @Override
  public void injectPaymentOptionFragment(PaymentOptionFragment fragment) {
    injectPaymentOptionFragment2(fragment);
  }

  @Override
  public void injectTicketBuyFragment(TicketBuyFragment fragment) {
    injectTicketBuyFragment2(fragment);
  }

  @Override
  public void injectTicketPreviewFragment(TicketPreviewFragment fragment) {
    injectTicketPreviewFragment2(fragment);
  }

  @Override
  public void injectTicketShopFragment(TicketShopFragment fragment) {
    injectTicketShopFragment2(fragment);
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final HttpClientProvider httpClientModule,
      final Application applicationParam, final String baseUrlParam,
      final HttpUrl authUrlParam, final Moshi moshiParam, final AuthNavigator sessionStoreParam,
      final AuthSession configStoreParam, final Analytics analyticsParam,
      final TicketingConfig ticketingConfigParam, final LocationSearchApi settingsParam) {
    // Order matters: each factory captures the provider fields it is given at this point, so a
    // field must be assigned above any line that passes it on, or null is captured.
    this.application = InstanceFactory.create(applicationParam);
    this.appConfig = InstanceFactory.create(configStoreParam);
    this.baseUrl = InstanceFactory.create(authUrlParam);
    this.rawClient = new AuthClientProvider(httpClientModule);
    // Unscoped, so each get() fetches the access-token client again and wraps it anew.
    this.client = ProvideOkHttpClientFactory.create(rawClient);
    this.moshi = InstanceFactory.create(moshiParam);
    // apiService and paymentClient are built on client, the interceptor-wrapped access-token
    // client; being scoped, each calls client.get() only on its own first get().
    this.apiService = DoubleCheck.provider(TicketingServiceFactory.create(baseUrl, client, moshi));
    this.baseClient = new ClientProvider(httpClientModule);
    this.authClient = OkHttpClientFactory.create(baseClient);
    // ticketApi uses authClient, while ticketRepository and ticketsApi use baseClient directly.
    this.ticketApi = DoubleCheck.provider(TicketingApiFactory.create(baseUrl, authClient, moshi));
    this.ticketRepository = DoubleCheck.provider(TicketingSearchFactory.create(baseUrl, baseClient, moshi));
    // Unscoped, so each get() asks the module for a database again. Its only consumer here is
    // paymentRepository, which is scoped, so within one component it is asked once.
    this.database = ProvideTicketingDatabaseFactory.create(application, moshi);
    this.preferences = InstanceFactory.create(ticketingConfigParam);
    // The TicketRepository combines the three APIs, the database, the auth session and the
    // ticketing config.
    this.paymentRepository = DoubleCheck.provider(TicketRepositoryFactory.create(ticketApi, ticketRepository, apiService, database, appConfig, preferences));
    // The coordinator depends on paymentRepository, so that provider has to be assigned first.
    this.userRepository = DoubleCheck.provider(TicketingStateFactory.create(application, appConfig, apiService, paymentRepository));
    this.ticketsApi = DoubleCheck.provider(TicketingRepositoryFactory.create(baseUrl, baseClient, moshi));
    this.ticketListRepository = DoubleCheck.provider(EducationRepositoryFactory.create(ticketsApi));
    this.analyticsTracker = InstanceFactory.create(analyticsParam);
    // Unscoped: each request from the view model factory builds a new TicketViewModel.
    this.ticketViewModel = TicketViewModelFactory.create(ticketApi, apiService, ticketListRepository, analyticsTracker, userRepository);
    this.paymentClient = DoubleCheck.provider(TicketingFactoryProvider.create(baseUrl, client, moshi));
    this.paymentOptionViewModel = PaymentOptionViewModelFactory.create(paymentClient, preferences);
    // The raw Provider casts let typed view-model providers go into a map of Provider<ViewModel>,
    // which is why the method suppresses unchecked warnings; capacity 2 matches the two entries.
    this.viewModelProviders = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(TicketViewModel.class, (Provider) ticketViewModel).put(PaymentViewModel.class, (Provider) paymentOptionViewModel).build();
    // SingleCheck caches without a lock, so under a race the factory can be built more than once;
    // after that the cached one is returned.
    this.viewModelFactory = SingleCheck.provider(ViewModelFactoryProvider.create(viewModelProviders));
  }

  /**
   * Base fields first, then the activity's own; userRepository.get() returns the component-wide
   * coordinator.
   */
  public final ProfileActivity injectProfileActivity2(ProfileActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    ProfileActivityInjector.injectTicketingCoordinator(instance, userRepository.get());
    ProfileActivityInjector.injectAuthNavigator(instance, sessionStore);
    return instance;
  }

  public final ProfileFragment injectProfileFragment2(ProfileFragment instance) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    ProfileFragmentInjector.injectAuthSession(instance, configStore);
    ProfileFragmentInjector.injectAuthNavigator(instance, sessionStore);
    return instance;
  }

  public final SearchOfferLocationActivity injectSearchOfferLocationActivity2(
      SearchOfferLocationActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    SearchOfferLocationInjector.injectLocationSearchApi(instance, settings);
    // The paymentRepository field holds the TicketRepository that the injector expects.
    SearchOfferLocationInjector.injectTicketRepository(instance, paymentRepository.get());
    return instance;
  }

  public final TicketsActivity injectTicketsActivity2(TicketsActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    TicketsActivityInjector.injectTicketingCoordinator(instance, userRepository.get());
    TicketsActivityInjector.injectAuthNavigator(instance, sessionStore);
    return instance;
  }

  public final UserSettingsContactsFragment injectUserSettingsContactsFragment2(
      UserSettingsContactsFragment instance) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    UserSettingsContactsInjector.injectAuthNavigator(instance, sessionStore);
    UserSettingsContactsInjector.injectTicketingCoordinator(instance, userRepository.get());
    return instance;
  }

  public final NewPaymentOptionFragment injectNewPaymentOptionFragment2(NewPaymentOptionFragment instance
      ) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    NewPaymentOptionInjector.injectPaymentApi(instance, paymentClient.get());
    return instance;
  }

  public final PayUnityFragment injectPayUnityFragment2(PayUnityFragment instance) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    PayUnityInjector.injectPaymentApi(instance, paymentClient.get());
    PayUnityInjector.injectTicketingConfig(instance, localStore);
    PayUnityInjector.injectTicketingCoordinator(instance, userRepository.get());
    return instance;
  }

  /**
   * Only the two base fields are set for this fragment.
   */
  public final PaymentOptionFragment injectPaymentOptionFragment2(PaymentOptionFragment instance) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    return instance;
  }

  public final TicketBuyFragment injectTicketBuyFragment2(TicketBuyFragment instance) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    TicketBuyInjector.injectAuthNavigator(instance, sessionStore);
    TicketBuyInjector.injectAuthSession(instance, configStore);
    TicketBuyInjector.injectTicketingConfig(instance, localStore);
    TicketBuyInjector.injectTicketRepository(instance, paymentRepository.get());
    TicketBuyInjector.injectTicketingCoordinator(instance, userRepository.get());
    return instance;
  }

  public final TicketPreviewFragment injectTicketPreviewFragment2(TicketPreviewFragment instance) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    TicketPreviewInjector.injectPaymentApi(instance, paymentClient.get());
    return instance;
  }

  /**
   * Gets six dependencies beyond the base two, the most of any target here; five come from scoped
   * providers, so they are the same objects other targets receive.
   */
  public final TicketShopFragment injectTicketShopFragment2(TicketShopFragment instance) {
    BaseFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseFragmentInjector.injectAnalytics(instance, analytics);
    TicketShopFragmentInjector.injectOfferApi(instance, ticketApi.get());
    TicketShopFragmentInjector.injectBeamUserApi(instance, apiService.get());
    TicketShopFragmentInjector.injectEducationRepository(instance, ticketListRepository.get());
    TicketShopFragmentInjector.injectTicketRepository(instance, paymentRepository.get());
    TicketShopFragmentInjector.injectTicketingCoordinator(instance, userRepository.get());
    TicketShopFragmentInjector.injectAuthSession(instance, configStore);
    return instance;
  }

  /**
   * Not scoped itself: every get() reaches the module, and reuse happens only through the scoped
   * providers that consume it.
   */
  public static final class AuthClientProvider implements Provider<OkHttpClient> {
    public final HttpClientProvider module;

    public AuthClientProvider(HttpClientProvider module) {
      this.module = module;
    }

    @Override
    public OkHttpClient get() {
      // Asks the module for its client that carries the access token (the app serves it as its
      // image client) on every get(): the customer, ticket, order and payment calls need it.
      return Preconditions.checkNotNullFromProvides(module.getImageClient());
    }
  }

  public static final class ClientProvider implements Provider<OkHttpClient> {
    public final HttpClientProvider module;

    public ClientProvider(HttpClientProvider module) {
      this.module = module;
    }

    @Override
    public OkHttpClient get() {
      // Asks the module for the same getImageClient() as AuthClientProvider, on every get(); a
      // null return throws NullPointerException.
      return Preconditions.checkNotNullFromProvides(module.getImageClient());
    }
  }

  public static final class Factory implements
      TicketingComponent.TicketingComponentBuilder {
    private Factory() {
    }

    /**
     * Parameter order here starts with application and baseUrl, unlike the constructor.
     */
    @Override
    public TicketingComponent create(Application application, String baseUrl, HttpClientProvider httpClientModule,
        HttpUrl authUrl, Moshi moshi, AuthNavigator sessionStore, AuthSession configStore,
        Analytics analytics, TicketingConfig ticketingConfig, LocationSearchApi settings) {
      // Each check throws NullPointerException on a null argument before any provider is built.
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(baseUrl);
      Preconditions.checkNotNull(httpClientModule);
      Preconditions.checkNotNull(authUrl);
      Preconditions.checkNotNull(moshi);
      Preconditions.checkNotNull(sessionStore);
      Preconditions.checkNotNull(configStore);
      Preconditions.checkNotNull(analytics);
      Preconditions.checkNotNull(ticketingConfig);
      Preconditions.checkNotNull(settings);
      return new DaggerBeamTicketingComponent(httpClientModule, application, baseUrl, authUrl, moshi, sessionStore, configStore, analytics, ticketingConfig, settings);
    }
  }
}
