package app.storage.factory;

import android.content.SharedPreferences;

import at.upstream.citymobil.storage.MDLStorage;

import ka.a_2;

import l9.d_2;

/**
 * Each get call builds a new MDLStorage from the provider's current SharedPreferences.
 */
public final class MDLStorageFactory implements d_2<MDLStorage> {
  public final a_2<SharedPreferences> provider;

  public MDLStorageFactory(a_2<SharedPreferences> provider) {
    this.provider = provider;
  }

  @Override
  public MDLStorage get() {
    return newInstance(provider.get());
  }

  public static MDLStorageFactory create(a_2<SharedPreferences> provider) {
    return new MDLStorageFactory(provider);
  }

  public static MDLStorage newInstance(SharedPreferences pref) {
    return new MDLStorage(pref);
  }
}
