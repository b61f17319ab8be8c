/*
 * Supplies BeamAuthentication to the dependency graph. The factory holds nine providers, and each
 * get asks every provider for its value and passes the values positionally to the
 * BeamAuthentication constructor. Providers are read only inside get, so nothing is resolved when
 * the factory is built.
 */
package beam;

import android.app.Application;

import app.beam.AuthPreferences;
import app.beam.BeamApi;
import app.beam.CustomerApi;
import app.beam.LayoutRepository;

import at.upstream.auth.beam.BeamAuthApi;
import at.upstream.auth.beam.BeamAuthentication;
import at.upstream.common.Analytics;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of BeamAuthentication, in the order of its constructor.
 */
public final class BeamAuthenticationFactory implements Factory<BeamAuthentication> {
  /**
   * The nine fields mirror the constructor's parameters one to one. The argument order in get must
   * match BeamAuthentication's parameter order.
   */
  private final Provider<Application> applicationProvider;
  /**
   * A plain String provider. Its value is the second constructor argument and is told apart from
   * other Strings only by position.
   */
  private final Provider<String> authAppKeyProvider;
  private final Provider<Moshi> moshiProvider;
  private final Provider<BeamAuthApi> authApiProvider;
  private final Provider<BeamApi> beamApiProvider;
  private final Provider<CustomerApi> customerApiProvider;
  private final Provider<AuthPreferences> authPreferencesProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<LayoutRepository> layoutRepositoryProvider;

  /**
   * Only stores the providers; none is called here.
   */
  public BeamAuthenticationFactory(Provider<Application> applicationProvider,
      Provider<String> authAppKeyProvider, Provider<Moshi> moshiProvider,
      Provider<BeamAuthApi> authApiProvider, Provider<BeamApi> beamApiProvider,
      Provider<CustomerApi> customerApiProvider, Provider<AuthPreferences> authPreferencesProvider,
      Provider<Analytics> analyticsProvider, Provider<LayoutRepository> layoutRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.authAppKeyProvider = authAppKeyProvider;
    this.moshiProvider = moshiProvider;
    this.authApiProvider = authApiProvider;
    this.beamApiProvider = beamApiProvider;
    this.customerApiProvider = customerApiProvider;
    this.authPreferencesProvider = authPreferencesProvider;
    this.analyticsProvider = analyticsProvider;
    this.layoutRepositoryProvider = layoutRepositoryProvider;
  }

  @Override
  public BeamAuthentication get() {
    // Each call fetches all nine values from their providers, in constructor order, and builds a
    // new BeamAuthentication.
    return new BeamAuthentication(applicationProvider.get(), authAppKeyProvider.get(),
        moshiProvider.get(), authApiProvider.get(), beamApiProvider.get(), customerApiProvider.get(),
        authPreferencesProvider.get(), analyticsProvider.get(), layoutRepositoryProvider.get());
  }

  /**
   * Static entry point with the same argument order as the constructor.
   */
  public static BeamAuthenticationFactory create(Provider<Application> applicationProvider,
      Provider<String> authAppKeyProvider, Provider<Moshi> moshiProvider,
      Provider<BeamAuthApi> authApiProvider, Provider<BeamApi> beamApiProvider,
      Provider<CustomerApi> customerApiProvider, Provider<AuthPreferences> authPreferencesProvider,
      Provider<Analytics> analyticsProvider, Provider<LayoutRepository> layoutRepositoryProvider) {
    return new BeamAuthenticationFactory(applicationProvider, authAppKeyProvider, moshiProvider,
        authApiProvider, beamApiProvider, customerApiProvider, authPreferencesProvider,
        analyticsProvider, layoutRepositoryProvider);
  }
}
