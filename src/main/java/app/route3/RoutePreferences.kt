package app.route3

import at.upstream.route.RouteOptions
import at.upstream.route.TransportMode

/**
 * The stored route options. Read through [RouteOptions]: includedModes, excludedModes and
 * preferredModes are the disabled PT, bike and car options; speed is the walk speed.
 */
interface RoutePreferences : RouteOptions {

    fun setChangeCount(changeCount: RouteOptions.ChangeCount)

    fun setWalkSpeed(walkSpeed: RouteOptions.Speed)

    fun setDisabledPTRouteOptions(options: Collection<TransportMode>)

    fun setDisabledBikeRouteOptions(options: Collection<TransportMode>)

    fun setDisabledCarRouteOptions(options: Collection<TransportMode>)
}
