package at.upstream.citymobil.feature.settings

import android.view.View
import app.ui.binding.MapStyleBinding

/**
 * Function reference to MapStyleBinding.bind; the shared instance is what
 * viewBinding uses to bind this fragment's view.
 */
class MapSelectionBinder : Function1<View, MapStyleBinding> {
    override fun invoke(p1: View): MapStyleBinding {
        return MapStyleBinding.bind(p1)
    }

    companion object {
        val instance = MapSelectionBinder()
    }
}
