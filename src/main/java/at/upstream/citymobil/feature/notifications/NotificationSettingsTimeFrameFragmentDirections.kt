/*
 * Empty holder for navigation directions; the private constructor blocks instantiation.
 */
package at.upstream.citymobil.feature.notifications

class NotificationSettingsTimeFrameFragmentDirections private constructor() {
  companion object {
  }
}
