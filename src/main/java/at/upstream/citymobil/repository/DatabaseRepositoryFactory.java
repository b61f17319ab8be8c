/*
 * Dagger factory producing a FavoriteRepository backed by the UpstreamDatabase that its provider
 * yields; get fetches the database and builds a new repository through newInstance.
 */
package at.upstream.citymobil.repository;

import at.upstream.citymobil.db.UpstreamDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseRepositoryFactory implements Factory<FavoriteRepository> {
    public final Provider<UpstreamDatabase> databaseProvider;

    public DatabaseRepositoryFactory(Provider<UpstreamDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static DatabaseRepositoryFactory create(Provider<UpstreamDatabase> databaseProvider) {
        return new DatabaseRepositoryFactory(databaseProvider);
    }

    public static FavoriteRepository newInstance(UpstreamDatabase database) {
        return new FavoriteRepository(database);
    }

    @Override
    public FavoriteRepository get() {
        // The database provider is asked again on each get call.
        return newInstance(databaseProvider.get());
    }
}
