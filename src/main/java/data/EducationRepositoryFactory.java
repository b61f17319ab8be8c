/*
 * Dagger factory: each get() call takes an EducationApi from the provider and builds a new
 * EducationRepository. Any single-instance rule has to come from the component's scoping.
 */
package data;

import app.ticketing2.EducationApi;
import app.ticketing2.EducationRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the EducationRepository from its api provider.
 */
public final class EducationRepositoryFactory implements Factory<EducationRepository> {
  private final Provider<EducationApi> api;

  private EducationRepositoryFactory(Provider<EducationApi> api) {
    this.api = api;
  }

  @Override
  public EducationRepository get() {
    return new EducationRepository(api.get());
  }

  public static EducationRepositoryFactory create(Provider<EducationApi> api) {
    return new EducationRepositoryFactory(api);
  }
}
