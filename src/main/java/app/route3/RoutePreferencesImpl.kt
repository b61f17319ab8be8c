/*
 * Persists routing preferences in a private SharedPreferences file named "route". It stores the
 * maximum number of changes, the walking speed and three sets of disabled transport modes, for
 * public transport, bike and car. Each value is a delegated property, so reads and writes pass
 * through the delegate. The RoutePreferences getters and setters only forward to those properties.
 * The defaults of the three sets come from the RoutingConfig passed in.
 */
package app.route3

import android.app.Application
import android.content.Context
import at.upstream.common.PreferenceStore
import at.upstream.route.RouteOptions
import at.upstream.route.TransportMode
import app.routing.RoutingConfig
import timber.log.Timber

class RoutePreferencesImpl(
    application: Application,
    routingConfig: RoutingConfig
) : PreferenceStore(
    application.applicationContext.getSharedPreferences("route", Context.MODE_PRIVATE)
), RoutePreferences {

    /**
     * Defaults to Unlimited when nothing has been stored under "changeCount".
     */
    private var storedChangeCount: RouteOptions.ChangeCount by
        EnumPreference(
            RouteOptions.ChangeCount::class.java,
            "changeCount",
            RouteOptions.ChangeCount.Unlimited
        )

    private var storedWalkSpeed: RouteOptions.Speed by
        EnumPreference(
            RouteOptions.Speed::class.java,
            "walkSpeed",
            RouteOptions.Speed.Normal
        )

    // Options not enabled by default start out disabled
    private var disabledPTRouteOptions: Set<TransportMode> by
        EnumSetPreference(
            TransportMode::class.java,
            "disabledPTRouteOptions",
            routingConfig.ptRouteFilters
                .filterNot { it.enabledByDefault }
                .map { it.routeFilterOption }
                .toSet()
        )

    /**
     * The default holds the modes of the filters whose enabledByDefault is false. For example,
     * bike filters for two modes, one of them marked false, give a one-element default set.
     */
    private var disabledBikeRouteOptions: Set<TransportMode> by
        EnumSetPreference(
            TransportMode::class.java,
            "disabledBikeRouteOptions",
            routingConfig.bikeRouteFilters
                .filterNot { it.enabledByDefault }
                .map { it.routeFilterOption }
                .toSet()
        )

    private var disabledCarRouteOptions: Set<TransportMode> by
        EnumSetPreference(
            TransportMode::class.java,
            "disabledCarRouteOptions",
            routingConfig.carRouteFilters
                .filterNot { it.enabledByDefault }
                .map { it.routeFilterOption }
                .toSet()
        )

    override fun getChangeCount() = storedChangeCount

    override fun setChangeCount(changeCount: RouteOptions.ChangeCount) {
        storedChangeCount = changeCount
    }

    override fun getSpeed() = storedWalkSpeed

    override fun setWalkSpeed(walkSpeed: RouteOptions.Speed) {
        storedWalkSpeed = walkSpeed
    }

    /**
     * Returns the stored disabled public transport modes as a list.
     */
    override fun getIncludedModes() = disabledPTRouteOptions.toList()

    /**
     * Converting to a set drops duplicate modes before storing.
     */
    override fun setDisabledPTRouteOptions(options: Collection<TransportMode>) {
        disabledPTRouteOptions = options.toSet()
    }

    override fun getExcludedModes() = disabledBikeRouteOptions.toList()

    override fun setDisabledBikeRouteOptions(options: Collection<TransportMode>) {
        disabledBikeRouteOptions = options.toSet()
    }

    override fun getPreferredModes() = disabledCarRouteOptions.toList()

    override fun setDisabledCarRouteOptions(options: Collection<TransportMode>) {
        disabledCarRouteOptions = options.toSet()
    }

    /**
     * Kotlin initializes in declaration order, so this runs after all the property delegates above
     * are created. The first read therefore already sees the stored or default set.
     */
    init {
        Timber.d(disabledPTRouteOptions.toString())
    }
}
