package at.upstream.citymobil.feature.settings

import android.view.View
import app.ui.binding.SettingsBinding

/**
 * Function reference to SettingsBinding.bind; viewBinding uses this shared instance to
 * bind the fragment's view.
 */
class SettingsBinder : Function1<View, SettingsBinding> {
    override fun invoke(p1: View): SettingsBinding {
        return SettingsBinding.bind(p1)
    }

    companion object {
        val instance = SettingsBinder()
    }
}
