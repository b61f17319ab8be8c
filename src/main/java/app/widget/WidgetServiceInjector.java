/*
 * Static helpers that assign a favorite repository, a location repository and an UpstreamApi to a
 * WidgetService's fields. The method names do not match the fields they set: setSession sets
 * locationRepository and setLocation sets upstreamApi.
 */
package app.widget;

import at.upstream.citymobil.appwidget.WidgetService;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.LocationRepository;

import app.contact.presenter.UpstreamApi;

public final class WidgetServiceInjector {
    public static void setRepository(WidgetService injectInstance, FavoriteRepository repository) {
        injectInstance.favoriteRepository = repository;
    }

    public static void setSession(WidgetService injectInstance, LocationRepository session) {
        injectInstance.locationRepository = session;
    }

    public static void setLocation(WidgetService injectInstance, UpstreamApi dataSource) {
        injectInstance.upstreamApi = dataSource;
    }

}
