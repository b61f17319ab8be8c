/*
 * Declares one method, inject, that takes a WidgetService to inject into.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.appwidget.WidgetService;

public interface WidgetServiceInjector {
  void inject(WidgetService service);
}
