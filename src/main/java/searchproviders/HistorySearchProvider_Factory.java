/*
 * Builds HistorySearchProvider objects from an UpstreamDatabase. get asks the database provider on
 * each call and passes the result to newInstance. create wraps a provider into a new factory.
 */
package searchproviders;

import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * No instance is cached: each get() resolves the providers again and returns a new HistorySearchProvider.
 */
public final class HistorySearchProvider_Factory implements Factory<HistorySearchProvider> {
  public final Provider<UpstreamDatabase> dbProvider;

  public HistorySearchProvider_Factory(Provider<UpstreamDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static HistorySearchProvider_Factory create(Provider<UpstreamDatabase> dbProvider) {
    return new HistorySearchProvider_Factory(dbProvider);
  }

  public static HistorySearchProvider newInstance(UpstreamDatabase db) {
    return new HistorySearchProvider(db);
  }

  @Override
  public HistorySearchProvider get() {
    // The provider decides whether each provider object shares one database instance.
    return newInstance(dbProvider.get());
  }
}
