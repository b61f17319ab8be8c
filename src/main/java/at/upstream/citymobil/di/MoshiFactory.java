/*
 * Supplies the Moshi instance from module.provideMoshi with no inputs; each get() asks the module
 * again, and provideMoshi throws a NullPointerException if the module returns null.
 */
package at.upstream.citymobil.di;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory<com.squareup.moshi.Moshi> {
  public final HttpModule module;

  public MoshiFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public com.squareup.moshi.Moshi get() {
    return provideMoshi(module);
  }

  public static MoshiFactory create(HttpModule module) {
    return new MoshiFactory(module);
  }

  public static com.squareup.moshi.Moshi provideMoshi(HttpModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideMoshi());
  }
}
