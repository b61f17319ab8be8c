/*
 * Supplies an Optional<Intent> binding taken from VariantModule.Companion.emptyIntent(). Callers
 * reach it through the static method or through get().
 */
package at.upstream.citymobil.di;

import android.content.Intent;

import at.upstream.common.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VariantModule_Companion_ProvideIntentForDebugActivityFactory implements Factory<Optional<Intent>> {
  @Override
  public Optional<Intent> get() {
    // Each get() asks the module again, and no Optional is stored in the factory.
    return provideIntentForDebugActivity();
  }

  public static Optional<Intent> provideIntentForDebugActivity() {
    // checkNotNullFromProvides rejects a null Optional reference with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(VariantModule.Companion.emptyIntent());
  }

  public static final class InstanceHolder {
    // The instance is created on class initialization but never kept.
    static {
      new VariantModule_Companion_ProvideIntentForDebugActivityFactory();
    }

    private InstanceHolder() {}
  }
}
