/*
 * Dagger factory that builds a RouteViewModel from six dependencies: a map state holder, a route
 * repository, a routing API, route preferences, a routing config and a location repository. get
 * pulls one instance from each provider in field order and forwards them to newInstance, which
 * calls the constructor. create is a static alternative to the constructor. The field names do not
 * match their types, so go by the declared types for the argument order.
 */
package app.route;

import at.upstream.citymobil.feature.route.RouteViewModel;
import at.upstream.citymobil.repository.LocationRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.route.RouteOptions;

import app.route3.RoutePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import search.RouteRepository;

import routing.RouteApi;

import app.routing.RoutingConfig;

public final class RouteViewModelFactory implements Factory<RouteViewModel> {
    public final Provider<MapStateHolder> routeRepositoryProvider;
    public final Provider<RouteRepository> trackerProvider;
    public final Provider<RouteApi> mapperProvider;
    public final Provider<RoutePreferences> routerProvider;
    public final Provider<RoutingConfig> strategyProvider;
    public final Provider<LocationRepository> sessionProvider;

    public RouteViewModelFactory(Provider<MapStateHolder> routeRepositoryProvider, Provider<RouteRepository> trackerProvider,
                                 Provider<RouteApi> mapperProvider, Provider<RoutePreferences> routerProvider, Provider<RoutingConfig> strategyProvider,
                                 Provider<LocationRepository> sessionProvider) {
        this.routeRepositoryProvider = routeRepositoryProvider;
        this.trackerProvider = trackerProvider;
        this.mapperProvider = mapperProvider;
        this.routerProvider = routerProvider;
        this.strategyProvider = strategyProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public RouteViewModel get() {
        // The providers are queried on every call, so each call yields a new view model built from
        // whatever instances they return at that moment.
        return newInstance(
                routeRepositoryProvider.get(), trackerProvider.get(), mapperProvider.get(), routerProvider.get(),
                strategyProvider.get(), sessionProvider.get());
    }

    public static RouteViewModelFactory create(
            Provider<MapStateHolder> routeRepositoryProvider, Provider<RouteRepository> trackerProvider,
            Provider<RouteApi> mapperProvider, Provider<RoutePreferences> routerProvider,
            Provider<RoutingConfig> strategyProvider, Provider<LocationRepository> sessionProvider) {
        return new RouteViewModelFactory(
                routeRepositoryProvider, trackerProvider, mapperProvider, routerProvider,
                strategyProvider, sessionProvider);
    }

    /**
     * The fourth parameter is a RouteOptions, and get passes the RoutePreferences from
     * routerProvider in that place, so that type must be usable as a RouteOptions.
     */
    public static RouteViewModel newInstance(
            MapStateHolder routeRepository, RouteRepository tracker, RouteApi mapper, RouteOptions router,
            RoutingConfig strategy, LocationRepository session) {
        return new RouteViewModel(routeRepository, tracker, mapper, router, strategy, session);
    }
}
