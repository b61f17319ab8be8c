/*
 * Declares no navigation actions: a private constructor and an empty companion object.
 */
package at.upstream.citymobil.feature.notifications

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NotificationSettingsFragmentDirections private constructor() {
    companion object
}
