package app.routefilter

import at.upstream.route.RouteOptions

/**
 * Told about the route options chosen in the settings' top block.
 */
interface RouteActionListener {
    fun onAccessibilityChanged(newValue: Boolean)

    fun onChangeCountChanged(newValue: RouteOptions.ChangeCount)

    fun onWalkSpeedChanged(newValue: RouteOptions.Speed)
}
