/*
 * Holds one private flag, copied from DefaultLocation.debugEnabled when the object initialises.
 */
package at.upstream.citymobil.config

import at.upstream.citymobil.DefaultLocation

object FeatureFlags {
    private val forceDebuggingCorrectLocationPage = DefaultLocation.debugEnabled
}
