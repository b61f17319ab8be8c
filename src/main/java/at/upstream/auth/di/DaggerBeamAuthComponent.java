/*
 * Implements the auth injector by building a provider graph once in the constructor and handing
 * its objects to five auth activities. Fixed inputs are wrapped with InstanceFactory, and three
 * OkHttp clients are read from HttpClientProvider on demand. Seven bindings are each memoized with
 * DoubleCheck: the three API clients, both preference stores, the layout repository and
 * BeamAuthentication. Every injection and every getNavigator or getSession call on one component
 * therefore sees the same instances. BeamAuthentication depends on most other bindings, so
 * initialize assigns it last.
 */
package at.upstream.auth.di;

import javax.inject.Provider;
import dagger.internal.InstanceFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;
import dagger.internal.MapFactory;
import androidx.lifecycle.ViewModel;

import android.app.Application;

import app.auth.AuthNavigator;
import app.auth.AuthSession;
import base.BaseActivityInjector;
import app.beam.AuthPreferences;
import beam.AuthPreferencesFactory;
import app.beam.BeamApi;
import beam.BeamAuthenticationFactory;
import app.beam.CustomerApi;
import app.beam.FormsPreferences;
import beam.FormsPreferencesFactory;
import app.beam.LayoutRepository;
import beam.LayoutRepositoryFactory;
import app.login.ChangePasswordActivityInjector;
import app.login.LoginActivityInjector;
import app.login.RegisterActivityInjector;
import app.login.ResetPasswordActivityInjector;
import app.login.VerifyRegisterActivityInjector;
import app.network.HttpClientProvider;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactoryProvider;

import at.upstream.auth.beam.BeamAuthApi;
import at.upstream.auth.beam.BeamAuthentication;
import at.upstream.auth.beam.ui.login.ChangePasswordActivity;
import at.upstream.auth.beam.ui.login.LoginActivity;
import at.upstream.auth.beam.ui.login.RegisterActivity;
import at.upstream.auth.beam.ui.login.ResetPasswordActivity;
import at.upstream.auth.beam.ui.login.VerifyRegisterActivity;
import at.upstream.common.Analytics;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class DaggerBeamAuthComponent implements BeamAuthComponent {
  public Provider<Application> applicationProvider;

  public Provider<String> stringProvider;

  public Provider<Moshi> moshiProvider;

  public Provider<HttpUrl> urlProvider;

  /**
   * Returns HttpClientProvider.getDownloadClient() on every get() and feeds only
   * BeamAuthApiFactory.
   */
  public Provider<OkHttpClient> refreshClientProvider;

  public Provider<BeamAuthApi> beamAuthApiProvider;

  public Provider<OkHttpClient> tokenClientProvider;

  /**
   * Not memoized, so every get() fetches the token client again and passes it through
   * AuthImplModule.withNetworkInterceptor.
   */
  public Provider<OkHttpClient> authClientProvider;

  public Provider<BeamApi> authApiProvider;

  /**
   * Reads getImageClient() and is the client source for the CustomerApi binding.
   */
  public Provider<OkHttpClient> apiClientProvider;

  public Provider<CustomerApi> authProvider;

  public Provider<AuthPreferences> tokenStoreProvider;

  public Provider<Analytics> analyticsProvider;

  public Provider<FormsPreferences> sessionProvider;

  public Provider<LayoutRepository> interactorProvider;

  /**
   * Memoized, so the same BeamAuthentication serves as AuthNavigator, as AuthSession and as every
   * activity's injected authentication.
   */
  public Provider<BeamAuthentication> authenticationProvider;

  public Provider<ViewModelFactory> viewModelFactory;

  /**
   * Kept as plain fields as well as providers because the inject methods pass them to activities
   * directly.
   */
  public final Moshi moshi;

  public final Analytics analytics;

  public DaggerBeamAuthComponent(HttpClientProvider dependencies, Application application,
      String string, HttpUrl httpUrl, Moshi moshi, Analytics analytics) {
    this.moshi = moshi;
    this.analytics = analytics;
    initialize(dependencies, application, string, httpUrl, moshi, analytics);
  }

  public static BeamAuthComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final HttpClientProvider dependencies, final Application application,
      final String string, final HttpUrl httpUrl, final Moshi moshi,
      final Analytics analytics) {
    this.applicationProvider = InstanceFactory.create(application);
    this.stringProvider = InstanceFactory.create(string);
    this.moshiProvider = InstanceFactory.create(moshi);
    this.urlProvider = InstanceFactory.create(httpUrl);
    this.refreshClientProvider = new RefreshClientProvider(dependencies);
    // Order matters here: each create call stores the provider object it is given at that moment.
    // urlProvider, refreshClientProvider and moshiProvider must already be assigned, or null would
    // be captured.
    this.beamAuthApiProvider = DoubleCheck.provider(BeamAuthApiFactory.create(urlProvider, refreshClientProvider, moshiProvider));
    this.tokenClientProvider = new TokenClientProvider(dependencies);
    // Each fetch from this provider passes the token client through
    // AuthImplModule.withNetworkInterceptor before AuthImplApiFactory receives it.
    this.authClientProvider = OkHttpClientFactory.create(tokenClientProvider);
    this.authApiProvider = DoubleCheck.provider(AuthImplApiFactory.create(urlProvider, authClientProvider, moshiProvider));
    this.apiClientProvider = new ApiClientProvider(dependencies);
    this.authProvider = DoubleCheck.provider(AuthProviderFactory.create(urlProvider, apiClientProvider, moshiProvider));
    // Both preference stores are built from the application alone and memoized, so each exists
    // once per component.
    this.tokenStoreProvider = DoubleCheck.provider(AuthPreferencesFactory.create(applicationProvider));
    this.analyticsProvider = InstanceFactory.create(analytics);
    this.sessionProvider = DoubleCheck.provider(FormsPreferencesFactory.create(applicationProvider));
    // The layout repository takes the BeamApi and forms-preferences providers, so both must be
    // assigned above this line.
    this.interactorProvider = DoubleCheck.provider(LayoutRepositoryFactory.create(authApiProvider, moshiProvider, sessionProvider));
    // This binding takes nine providers: application, key string, Moshi, all three APIs, the token
    // store, analytics and the layout repository. It can only be created after all of them.
    this.authenticationProvider = DoubleCheck.provider(BeamAuthenticationFactory.create(applicationProvider, stringProvider, moshiProvider, beamAuthApiProvider, authApiProvider, authProvider, tokenStoreProvider, analyticsProvider, interactorProvider));
    // This component binds no view models, so the factory gets an empty map
    this.viewModelFactory = SingleCheck.provider(ViewModelFactoryProvider.create(MapFactory.<Class<? extends ViewModel>, Provider<ViewModel>>emptyMapProvider()));
  }

  @Override
  public void injectLoginActivity(LoginActivity activity) {
    injectLoginActivity2(activity);
  }

  @Override
  public void injectRegisterActivity(RegisterActivity activity) {
    injectRegisterActivity2(activity);
  }

  @Override
  public void injectVerifyRegisterActivity(VerifyRegisterActivity activity) {
    injectVerifyRegisterActivity2(activity);
  }

  @Override
  public AuthNavigator getNavigator() {
    // Returns the memoized BeamAuthentication, which is the same object getSession returns.
    return authenticationProvider.get();
  }

  @Override
  public void injectResetPasswordActivity(ResetPasswordActivity activity) {
    injectResetPasswordActivity2(activity);
  }

  @Override
  public void injectChangePasswordActivity(ChangePasswordActivity activity) {
    injectChangePasswordActivity2(activity);
  }

  @Override
  public AuthSession getSession() {
    return authenticationProvider.get();
  }

  public final LoginActivity injectLoginActivity2(LoginActivity instance) {
    // The view-model factory is built on first use and reused for later injections of any
    // activity.
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    LoginActivityInjector.injectAuthentication(instance, authenticationProvider.get());
    // The session store receives the same BeamAuthentication as the authentication slot, because
    // authenticationProvider is memoized.
    LoginActivityInjector.injectSessionStore(instance, authenticationProvider.get());
    return instance;
  }

  public final RegisterActivity injectRegisterActivity2(RegisterActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    RegisterActivityInjector.injectAuthentication(instance, authenticationProvider.get());
    // Passes the Moshi field directly. It is the same object moshiProvider wraps.
    RegisterActivityInjector.injectMoshi(instance, moshi);
    return instance;
  }

  public final VerifyRegisterActivity injectVerifyRegisterActivity2(VerifyRegisterActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    VerifyRegisterActivityInjector.injectAuthentication(instance, authenticationProvider.get());
    return instance;
  }

  public final ResetPasswordActivity injectResetPasswordActivity2(ResetPasswordActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    // Reset-password gets the memoized BeamApi itself rather than the BeamAuthentication object.
    ResetPasswordActivityInjector.injectRequestHandler(instance, authApiProvider.get());
    return instance;
  }

  public final ChangePasswordActivity injectChangePasswordActivity2(ChangePasswordActivity instance) {
    BaseActivityInjector.injectViewModelFactory(instance, viewModelFactory.get());
    BaseActivityInjector.injectAnalytics(instance, analytics);
    ChangePasswordActivityInjector.injectTokenStorage(instance, authenticationProvider.get());
    // Token storage and authentication both receive the same BeamAuthentication instance.
    ChangePasswordActivityInjector.injectAuthentication(instance, authenticationProvider.get());
    return instance;
  }

  /**
   * Reads the download client on every get() without caching. A null from the accessor throws via
   * checkNotNullFromComponent.
   */
  public static final class RefreshClientProvider implements Provider<OkHttpClient> {
    public final HttpClientProvider dependencies;

    public RefreshClientProvider(HttpClientProvider dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNullFromComponent(dependencies.getDownloadClient());
    }
  }

  /**
   * Same pattern as RefreshClientProvider, but it reads getApiClient().
   */
  public static final class TokenClientProvider implements Provider<OkHttpClient> {
    public final HttpClientProvider dependencies;

    public TokenClientProvider(HttpClientProvider dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNullFromComponent(dependencies.getApiClient());
    }
  }

  /**
   * Reads getImageClient() on each call and is the client given to AuthProviderFactory for the
   * CustomerApi.
   */
  public static final class ApiClientProvider implements Provider<OkHttpClient> {
    public final HttpClientProvider dependencies;

    public ApiClientProvider(HttpClientProvider dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNullFromComponent(dependencies.getImageClient());
    }
  }

  public static final class Factory implements BeamAuthComponent.Factory {
    private Factory() {
    }

    @Override
    public BeamAuthComponent create(Application application, String string, HttpUrl httpUrl,
        HttpClientProvider dependencies, Moshi moshi, Analytics analytics) {
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(string);
      Preconditions.checkNotNull(httpUrl);
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(moshi);
      Preconditions.checkNotNull(analytics);
      // The constructor expects dependencies first, while create receives application first, so
      // the order switches here.
      return new DaggerBeamAuthComponent(dependencies, application, string, httpUrl, moshi, analytics);
    }
  }
}
