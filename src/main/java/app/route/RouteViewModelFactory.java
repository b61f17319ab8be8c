package app.route;

import at.upstream.citymobil.feature.route.RouteViewModel;
import at.upstream.citymobil.repository.LocationRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.route.RouteOptions;

import l9.d_2;

import app.search.Connection2;

import routing.RouteApi;

import app.routing.RoutingConfig;

/**
 * Builds RouteViewModel instances from six providers. The field names do not match their provider
 * types, so go by the types when wiring.
 */
public final class RouteViewModelFactory implements d_2<RouteViewModel> {
    public final ka.a_2<MapStateHolder> routeRepositoryProvider;
    public final ka.a_2<Connection2> trackerProvider;
    public final ka.a_2<RouteApi> mapperProvider;
    public final ka.a_2<RouteOptions> routerProvider;
    public final ka.a_2<RoutingConfig> strategyProvider;
    public final ka.a_2<LocationRepository> sessionProvider;

    public RouteViewModelFactory(ka.a_2<MapStateHolder> routeRepositoryProvider, ka.a_2<Connection2> trackerProvider,
                                 ka.a_2<RouteApi> mapperProvider, ka.a_2<RouteOptions> routerProvider, ka.a_2<RoutingConfig> strategyProvider,
                                 ka.a_2<LocationRepository> sessionProvider) {
        this.routeRepositoryProvider = routeRepositoryProvider;
        this.trackerProvider = trackerProvider;
        this.mapperProvider = mapperProvider;
        this.routerProvider = routerProvider;
        this.strategyProvider = strategyProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public RouteViewModel get() {
        // Every provider is queried once per call, so each call yields a new RouteViewModel. The
        // argument order must follow the newInstance parameters. All six types differ, so a
        // swapped argument fails to compile instead of being silently miswired.
        return newInstance(
                routeRepositoryProvider.get(), trackerProvider.get(), mapperProvider.get(), routerProvider.get(),
                strategyProvider.get(), sessionProvider.get());
    }

    /**
     * Only stores the providers; no dependency is requested until get() runs.
     */
    public static RouteViewModelFactory create(
            ka.a_2<MapStateHolder> routeRepositoryProvider, ka.a_2<Connection2> trackerProvider,
            ka.a_2<RouteApi> mapperProvider, ka.a_2<RouteOptions> routerProvider,
            ka.a_2<RoutingConfig> strategyProvider, ka.a_2<LocationRepository> sessionProvider) {
        return new RouteViewModelFactory(
                routeRepositoryProvider, trackerProvider, mapperProvider, routerProvider,
                strategyProvider, sessionProvider);
    }

    /**
     * Builds directly from ready instances without touching any provider.
     */
    public static RouteViewModel newInstance(
            MapStateHolder routeRepository, Connection2 tracker, RouteApi mapper, RouteOptions router,
            RoutingConfig strategy, LocationRepository session) {
        return new RouteViewModel(routeRepository, tracker, mapper, router, strategy, session);
    }
}
