/*
 * Supplies MDLStorage to the injection graph: get asks the held SharedPreferences provider for a
 * value on each call and hands it to newInstance, so every get builds a new MDLStorage.
 */
package app.storage.factory;

import android.content.SharedPreferences;

import at.upstream.citymobil.storage.MDLStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MDLStorageFactory implements Factory<MDLStorage> {
  public final Provider<SharedPreferences> provider;

  public MDLStorageFactory(Provider<SharedPreferences> provider) {
    this.provider = provider;
  }

  @Override
  public MDLStorage get() {
    return newInstance(provider.get());
  }

  /**
   * Static entry points let callers build the factory or the storage without going through get.
   */
  public static MDLStorageFactory create(Provider<SharedPreferences> provider) {
    return new MDLStorageFactory(provider);
  }

  public static MDLStorage newInstance(SharedPreferences pref) {
    return new MDLStorage(pref);
  }
}
