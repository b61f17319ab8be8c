/*
 * Shows route offers as a list in a full-screen dialog. newInstance puts the offers into the
 * arguments bundle under "offers", onCreate reads them back, and onViewCreated hands them to a
 * RouteOfferDialogController that feeds the RecyclerView. Tapping an offer opens it through the
 * injected TicketNavigator, while the close button or a tap on the background dismisses the
 * dialog.
 */
package at.upstream.citymobil.feature.route.detail.routeoffer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.TicketNavigator
import app.route.epoxy.RouteOfferListener
import app.route.epoxy.openOffer
import at.upstream.citymobil.App
import app.ui.binding.CloseListBinding
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import at.upstream.route.api.model.offer.RouteOffer
import javax.inject.Inject

class RouteOfferDialogFragment :
    DialogFragment(R.layout.dialog_offers),
    RouteOfferListener {

    lateinit var routeOfferDialogController : RouteOfferDialogController

    @Inject
    lateinit var ticketing: TicketNavigator

    lateinit var routeOffers: List<RouteOffer>

    private val binding by viewBinding(CloseListBinding::bind)

    /**
     * Injection runs before super.onAttach, so ticketing is set before any later lifecycle step
     * can use it.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent
            .fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // If the arguments or the "offers" key are missing, this gives an empty list, and the
        // dialog then shows no rows instead of failing.
        routeOffers = arguments?.getParcelableArrayList<RouteOffer>("offers")?.toList() ?: emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new controller is made for each created view, and routeOffers has already been set in
        // onCreate by the time it is handed over below.
        routeOfferDialogController = RouteOfferDialogController(this)

        binding.itemsList
            .apply {
                layoutManager = LinearLayoutManager(this@RouteOfferDialogFragment.context, RecyclerView.VERTICAL, false)
                adapter = routeOfferDialogController.adapter
            }

        routeOfferDialogController.setRouteOffers(routeOffers)

        binding.closeButton.setOnClickListener { dialog?.dismiss() }
        binding.root.setOnClickListener { dialog?.dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The size is set in onStart, once the dialog window exists, so that the window fills
            // the screen.
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onRouteOfferClick(routeOffer: RouteOffer) {
        routeOffer.openOffer(requireActivity(), ticketing)
    }

    companion object {
        fun newInstance(
            routeOffers: List<RouteOffer>
        ): RouteOfferDialogFragment {
            val args = Bundle().apply {
                putParcelableArrayList("offers", ArrayList(routeOffers))
            }
            return RouteOfferDialogFragment()
                .apply { arguments = args }
        }
    }
}
