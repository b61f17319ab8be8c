package at.upstream.citymobil.feature.settings

import android.view.View
import at.upstream.citymobil.databinding.FragmentSettingsMapSelectionBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to FragmentSettingsMapSelectionBinding.bind; the shared instance is what
 * viewBinding uses to bind this fragment's view.
 */
class MapSelectionBinder : FunctionReferenceImpl(1, FragmentSettingsMapSelectionBinding::class.java, "bind", "bind(Landroid/view/View;)Lat/upstream/citymobil/databinding/FragmentSettingsMapSelectionBinding;", 0),
    Function1<View, FragmentSettingsMapSelectionBinding> {
    override fun invoke(p1: View): FragmentSettingsMapSelectionBinding {
        return FragmentSettingsMapSelectionBinding.bind(p1)
    }

    companion object {
        val instance = MapSelectionBinder()
    }
}
