/*
 * Builds one Epoxy row per route offer, all sharing one click listener; setRouteOffers must be
 * called before any model build, as the list is lateinit.
 */
package at.upstream.citymobil.feature.route.detail.routeoffer

import app.route.epoxy.RouteOfferDialogModel
import app.route.epoxy.RouteOfferListener
import at.upstream.route.api.model.offer.RouteOffer
import com.airbnb.epoxy.EpoxyController

class RouteOfferDialogController(
    private val onClickListener: RouteOfferListener
) : EpoxyController() {

    private lateinit var routeOffers: List<RouteOffer>

    override fun buildModels() {
        // Ids follow position; with three offers, rows routeOffer-0 and routeOffer-1 get dividers
        // and the last does not.
        routeOffers.forEachIndexed { index, routeOffer ->
            RouteOfferDialogModel()
                .id("routeOffer-$index")
                .setRouteOffer(routeOffer)
                .setRouteOfferListener(onClickListener)
                .setShowDividerEnabled(index != routeOffers.lastIndex)
                .addTo(this)

        }
    }

    fun setRouteOffers(routeOffers: List<RouteOffer>) {
        this.routeOffers = routeOffers
        requestModelBuild()
    }
}
