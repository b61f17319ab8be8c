/*
 * Supplies fixed routing and ticketing configuration for this app flavor. Route filters fall into
 * public transport, bike and car lists. The ticketing config sets the offer provider, the default
 * city and location, the card and PayPal payment brands and the app link scheme.
 */
package at.upstream.citymobil.di

import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.route.TransportMode
import dagger.Module
import dagger.Provides
import app.route3.RouteFilterConfig
import app.routing.RoutingConfig
import app.ticketing.TicketingConfig

/**
 * Its providers carry no scope annotation, so each injection builds a new config object.
 */
@Module
object FlavorModule {

    /**
     * Each transport mode appears in only one list; Taxi is grouped with car and SharedTaxi with
     * public transport.
     */
    @Provides
    fun provideTransportModes(): RoutingConfig =
        RoutingConfig(
            ptRouteFilters =
                listOf(
                    RouteFilterConfig(TransportMode.Metro),
                    RouteFilterConfig(TransportMode.STrain),
                    RouteFilterConfig(TransportMode.Tram),
                    RouteFilterConfig(TransportMode.BusCity),
                    RouteFilterConfig(TransportMode.Train),
                    RouteFilterConfig(TransportMode.BusRegion),
                    RouteFilterConfig(TransportMode.BusRemote),
                    RouteFilterConfig(TransportMode.BusNight),
                    RouteFilterConfig(TransportMode.SharedTaxi),
                ),
            bikeRouteFilters =
                listOf(
                    RouteFilterConfig(TransportMode.OwnBike),
                ),
            carRouteFilters =
                listOf(
                    RouteFilterConfig(TransportMode.OwnCar),
                    RouteFilterConfig(TransportMode.Taxi),
                ),
        )

    /**
     * sortedSetOf orders the payment brands by their natural ordering rather than the order
     * written here, and drops any duplicate.
     */
    @Provides
    fun provideCityConfig(): TicketingConfig = TicketingConfig(
        mainOfferProvider = "LL",
        defaultOfferCity = "Linz",
        defaultOfferLocationId = "0",
        useDefaultOfferLocation = false,
        paymentTypesRegister =
        sortedSetOf(
            PaymentOption.PaymentBrand.VISA,
            PaymentOption.PaymentBrand.MASTER,
            PaymentOption.PaymentBrand.DINERS,
            PaymentOption.PaymentBrand.AMEX,
        ),
        paymentTypesPayment =
        sortedSetOf(
            PaymentOption.PaymentBrand.PAYPAL,
        ),
        appLinkScheme = "linzmobil",
    )
}
