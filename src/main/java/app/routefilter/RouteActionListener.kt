package app.routefilter

import at.upstream.route.RouteOptions

/**
 * Changes made in the route options block (accessibility, walk speed, change count).
 */
interface RouteActionListener {

    fun onAccessibilityChanged(newValue: Boolean)

    fun onWalkSpeedChanged(newValue: RouteOptions.Speed)

    fun onChangeCountChanged(newValue: RouteOptions.ChangeCount)
}
