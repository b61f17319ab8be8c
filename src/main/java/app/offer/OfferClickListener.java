/*
 * Single-method callback that receives an Offer; the offer item model stores one as its click
 * callback.
 */
package app.offer;

import at.upstream.citymobil.api.model.offer.Offer;

public interface OfferClickListener {
    void onClick(Offer offer);
}
