/*
 * Shows the origin and destination header of the route detail screen and sends the user back to
 * the route tab when the back icon or the header is tapped. Dependencies are injected in onAttach.
 * onViewCreated then subscribes to the origin and destination feature streams of MapStateHolder,
 * moving each emission to the main thread. Every emission is passed to showLocation, which writes
 * the place text and a matching accessibility label into the from or to TextView.
 */
package at.upstream.citymobil.feature.route.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import at.upstream.citymobil.App
import app.ui.binding.LocationHeaderBinding
import at.upstream.citymobil.feature.map.ReverseGeocodeViewModel
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.Optional
import at.upstream.common.base.BaseFragment
import at.upstream.common.getOrNull
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject

class RouteDetailTopFragment : BaseFragment(R.layout.fragment_route_detail_top) {

    private val binding: LocationHeaderBinding by viewBinding { LocationHeaderBinding.bind(it) }

    @Inject
    lateinit var uiRepository: MapStateHolder

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.plus().inject(this)
        // The provider is keyed on the activity, so this fragment gets the same
        // ReverseGeocodeViewModel instance as other fragments of that activity that use this
        // factory.
        ViewModelProvider(requireActivity(), viewModelFactory).get(ReverseGeocodeViewModel::class.java)
        super.onAttach(context)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        with(binding) {
            backIcon.setOnClickListener { openRouteTab() }
            header.setOnClickListener { openRouteTab() }
            // The streams may emit off the main thread, so observeOn is needed before TextViews
            // are touched. The subscriptions are collected in destroyDisposables rather than held
            // on their own.
            destroyDisposables += uiRepository.originFeatureStateGetter.observeOn(AndroidSchedulers.mainThread())
                .subscribe { showLocation(locationFrom, isFrom = true, it) }
            destroyDisposables += uiRepository.destinationFeatureStateGetter.observeOn(AndroidSchedulers.mainThread())
                .subscribe { showLocation(locationTo, isFrom = false, it) }
        }
    }

    private fun openRouteTab() {
        uiRepository.setRouteState(MapStateHolder.MapScreen.Route)
    }

    private fun showLocation(
        view: TextView,
        isFrom: Boolean,
        optional: Optional<FeatureUiModel>,
    ) {
        // An empty Optional clears the text. A feature flagged useCurrentLocation shows the fixed
        // current-location string instead of its title. A null title leaves the view without text.
        optional.getOrNull()?.let {
            if (it.useCurrentLocation) {
                view.text = getString(R.string.route_location_current)
            } else {
                view.text = it.feature.properties?.title
            }
        } ?: run {
            view.text = ""
        }

        // Runs after the text is set, so the label embeds whatever is now shown, including an
        // empty string.
        view.contentDescription = view.context.getString(
            if (isFrom) R.string.accessibility_label_route_from_location
            else R.string.accessibility_label_route_to_location,
            view.text,
        )
    }

    companion object {

        fun newInstance(): RouteDetailTopFragment {
            return RouteDetailTopFragment().apply {
                // Sets an empty argument bundle, since the fragment reads no arguments.
                arguments = Bundle()
            }
        }
    }
}
