/*
 * Callback for when the user clicks a route offer in a list.
 */
package app.route.epoxy;

import at.upstream.route.api.model.offer.RouteOffer;

public interface RouteOfferListener {

    void onRouteOfferClick(RouteOffer offer);

}
