/*
 * Dagger factory that builds a ViewModelFactory from a map of ViewModel classes to their
 * providers.
 */
package app.viewmodel;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import dagger.internal.Factory;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {

  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

  public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  /**
   * create wraps a provider of the map, while newInstance builds a factory straight from a map
   * that has already been resolved.
   */
  public static ViewModelFactoryProvider create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    return new ViewModelFactoryProvider(mapProvider);
  }

  public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new ViewModelFactory(creators);
  }

  @Override
  public ViewModelFactory get() {
    // Resolves the map on every call, so each get returns a new ViewModelFactory.
    return newInstance(mapProvider.get());
  }
}
