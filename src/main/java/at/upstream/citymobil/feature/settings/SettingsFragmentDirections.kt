/*
 * Empty navigation holder whose private constructor blocks instances; only the companion exists.
 */
package at.upstream.citymobil.feature.settings

class SettingsFragmentDirections private constructor() {
    companion object
}
