/*
 * Supplies LayoutRepository to the dependency graph by combining three provided dependencies: the
 * BeamApi, a Moshi instance and FormsPreferences. Nothing is resolved until get, which builds the
 * repository from all three.
 */
package beam;

import app.beam.BeamApi;
import app.beam.FormsPreferences;
import app.beam.LayoutRepository;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory of the forms repository.
 */
public final class LayoutRepositoryFactory implements Factory<LayoutRepository> {
  private final Provider<BeamApi> beamApiProvider;
  private final Provider<Moshi> moshiProvider;
  private final Provider<FormsPreferences> formsPreferencesProvider;

  public LayoutRepositoryFactory(Provider<BeamApi> beamApiProvider, Provider<Moshi> moshiProvider,
      Provider<FormsPreferences> formsPreferencesProvider) {
    this.beamApiProvider = beamApiProvider;
    this.moshiProvider = moshiProvider;
    this.formsPreferencesProvider = formsPreferencesProvider;
  }

  @Override
  public LayoutRepository get() {
    // Each call fetches the three values and builds a new LayoutRepository. The argument order
    // must match its constructor.
    return new LayoutRepository(beamApiProvider.get(), moshiProvider.get(), formsPreferencesProvider.get());
  }

  public static LayoutRepositoryFactory create(Provider<BeamApi> beamApiProvider,
      Provider<Moshi> moshiProvider, Provider<FormsPreferences> formsPreferencesProvider) {
    // Same argument order as the constructor.
    return new LayoutRepositoryFactory(beamApiProvider, moshiProvider, formsPreferencesProvider);
  }
}
