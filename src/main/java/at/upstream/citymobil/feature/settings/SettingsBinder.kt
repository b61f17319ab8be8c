package at.upstream.citymobil.feature.settings

import android.view.View
import at.upstream.citymobil.databinding.FragmentSettingsBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to FragmentSettingsBinding.bind; viewBinding uses this shared instance to
 * bind the fragment's view.
 */
class SettingsBinder : FunctionReferenceImpl(1, FragmentSettingsBinding::class.java, "bind", "bind(Landroid/view/View;)Lat/upstream/citymobil/databinding/FragmentSettingsBinding;", 0),
    Function1<View, FragmentSettingsBinding> {
    override fun invoke(p1: View): FragmentSettingsBinding {
        return FragmentSettingsBinding.bind(p1)
    }

    companion object {
        val instance = SettingsBinder()
    }
}
