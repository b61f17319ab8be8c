/*
 * Lets the user pick a map style with radio buttons and stores the choice under the map_layer
 * preference. On view creation the stored code is mapped to a MapType, that type's button is
 * checked and its preview drawn, and every button gets its label from the enum. Each later check
 * change maps the button id back to a MapType, updates the preview and saves the code. Injection
 * runs in onAttach and screen tracking in each onResume.
 */
package at.upstream.citymobil.feature.settings

import android.os.Bundle
import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import at.upstream.citymobil.App
import at.upstream.citymobil.common.pref.PreferenceHelper
import app.ui.binding.MapStyleBinding
import at.upstream.common.base.BaseFragment
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

class MapSelectionFragment : BaseFragment(R.layout.fragment_settings_map_selection) {

    /**
     * code is the value stored under map_layer and also read by SettingsFragment. radioButton
     * links each entry to its view for the initial check and the label setup.
     */
    enum class MapType(val code: String, @StringRes val label: Int, @DrawableRes val preview: Int, @IdRes val radioButton: Int) {
        GoogleStreet("g", R.string.settings_maptype_street, R.drawable.img_mapstyle_simple, R.id.rbGoogleSimple),
        GoogleStreetDetailed("gd", R.string.settings_maptype_street_detailed, R.drawable.img_mapstyle_googlepoi, R.id.rbGoogleDetailed),
        GoogleSatellite("gs", R.string.settings_maptype_satellite, R.drawable.img_mapstyle_satellite, R.id.rbGoogleSatellite),
        BaseMap("bm", R.string.settings_maptype_basemap, R.drawable.img_mapstyle_basemap, R.id.rbBasemap)
    }

    val binding: MapStyleBinding by viewBinding(MapSelectionBinder.instance)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).appComponent.settingsComponent().inject(this)
    }

    override fun onResume() {
        super.onResume()
        trackScreen("SettingsMapType")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.settings_map_title)
        val currentTypeCode = PreferenceHelper.preferences.getString("map_layer", MapType.GoogleStreet.code) ?: MapType.GoogleStreet.code
        // first throws if the stored code matches no entry. With no stored value, the default "g"
        // resolves to GoogleStreet.
        val currentType = MapType.values().first { it.code == currentTypeCode }
        // The initial check is set before the listener below is attached, so opening the screen
        // does not rewrite the preference.
        view.findViewById<RadioButton>(currentType.radioButton).isChecked = true
        updatePreview(currentType)

        MapType.values().forEach { type ->
            val button = view.findViewById<RadioButton>(type.radioButton)
            button.setText(type.label)
        }
        binding.rgMapStyle.setOnCheckedChangeListener { _, checkedId ->
            // unknown ids fall back to the simple street map
            val type = when (checkedId) {
                R.id.rbGoogleSimple -> MapType.GoogleStreet
                R.id.rbGoogleDetailed -> MapType.GoogleStreetDetailed
                R.id.rbGoogleSatellite -> MapType.GoogleSatellite
                R.id.rbBasemap -> MapType.BaseMap
                else -> MapType.GoogleStreet
            }
            updatePreview(type)
            saveMapType(type)
        }
    }

    fun saveMapType(type: MapType) {
        PreferenceHelper.putString("map_layer", type.code)
    }

    fun updatePreview(type: MapType) {
        binding.ivMapPreview.setImageResource(type.preview)
    }
}
