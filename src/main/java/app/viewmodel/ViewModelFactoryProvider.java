package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import l9.d_2;

public final class ViewModelFactoryProvider implements d_2<ViewModelFactory> {

  public final ka.a_2<Map<Class<? extends ViewModel>, ka.a_2<ViewModel>>> mapProvider;

  public ViewModelFactoryProvider(ka.a_2<Map<Class<? extends ViewModel>, ka.a_2<ViewModel>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  public static ViewModelFactoryProvider create(ka.a_2<Map<Class<? extends ViewModel>, ka.a_2<ViewModel>>> mapProvider) {
    return new ViewModelFactoryProvider(mapProvider);
  }

  public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, ka.a_2<ViewModel>> creators) {
    return new ViewModelFactory(creators);
  }

  /**
   * Builds a new ViewModelFactory on every call from the map mapProvider currently returns.
   * Nothing is cached.
   */
  @Override
  public ViewModelFactory get() {
    return newInstance(mapProvider.get());
  }
}
