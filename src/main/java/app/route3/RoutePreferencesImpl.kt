package app.route3

import android.app.Application
import android.content.Context
import at.upstream.common.PreferenceStore
import app.route3.RoutePreferences
import at.upstream.route.TransportMode
import app.routing.RoutingConfig
import timber.log.Timber

/**
 * Values live in the private "route" preferences file; the keys below must stay unchanged or saved
 * choices are lost.
 */
class RoutePreferencesImpl(
    application: Application,
    routingConfig: RoutingConfig
) : PreferenceStore(
    application.applicationContext.getSharedPreferences("route", Context.MODE_PRIVATE)
), RoutePreferences {

    /**
     * Unlimited applies when nothing has been stored yet.
     */
    override var changeCount: RoutePreferences.ChangeCount by
        EnumPreference(
            RoutePreferences.ChangeCount::class.java,
            "changeCount",
            RoutePreferences.ChangeCount.Unlimited
        )

    override var walkSpeed: RoutePreferences.WalkSpeed by
        EnumPreference(
            RoutePreferences.WalkSpeed::class.java,
            "walkSpeed",
            RoutePreferences.WalkSpeed.Normal
        )

    // Options not enabled by default start out disabled
    override var disabledPTRouteOptions: List<TransportMode> by
        EnumSetPreference(
            TransportMode::class.java,
            "disabledPTRouteOptions",
            routingConfig.ptRouteFilters
                .filterNot { it.enabledByDefault }
                .map { it.routeFilterOption }
                .z0()
        )

    /**
     * As with the PT list, this default is computed from routingConfig once, when this object is
     * built.
     */
    override var disabledBikeRouteOptions: List<TransportMode> by
        EnumSetPreference(
            TransportMode::class.java,
            "disabledBikeRouteOptions",
            routingConfig.bikeRouteFilters
                .filterNot { it.enabledByDefault }
                .map { it.routeFilterOption }
                .z0()
        )

    override var disabledCarRouteOptions: List<TransportMode> by
        EnumSetPreference(
            TransportMode::class.java,
            "disabledCarRouteOptions",
            routingConfig.carRouteFilters
                .filterNot { it.enabledByDefault }
                .map { it.routeFilterOption }
                .z0()
        )

    init {
        Timber.a(disabledPTRouteOptions.toString())
    }
}
