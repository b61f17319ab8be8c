/*
 * Empty holder class: the private constructor blocks instances and the companion defines no
 * navigation actions.
 */
package at.upstream.citymobil.feature.notifications

class NotificationSettingsEditTimeFrameFragmentDirections private constructor() {
    companion object {
    }
}
