/*
 * Lists transport modes grouped under public transport, bike and car. Each mode pairs a string
 * resource for its title with a list of code strings. OwnBike, OwnCar and Taxi have an empty code
 * list.
 */
package at.upstream.route;

import at.upstream.linzmobil.R;

import androidx.annotation.StringRes;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum TransportMode {

    /* PT */
    Metro(R.string.route_l, CollectionsKt.listOf("402")),
    STrain(R.string.route_k, CollectionsKt.listOf("109")),
    Tram(R.string.route_n, CollectionsKt.listOf("900", "901", "902")),
    BusCity(R.string.route_i, CollectionsKt.listOf("704")),
    Train(R.string.route_m, CollectionsKt.listOf("100", "102", "103", "106")),
    BusRegion(R.string.route_d, CollectionsKt.listOf("701")),
    BusRemote(R.string.route_e, CollectionsKt.listOf("200")),
    BusNight(R.string.route_f, CollectionsKt.listOf("705")),
    SharedTaxi(R.string.route_b, CollectionsKt.listOf("1501")),
    /* Bike */
    OwnBike(R.string.route_c, CollectionsKt.emptyList()),
    WienmobilRad(R.string.route_o, CollectionsKt.listOf("wienmobilrad")),
    Nextbike(R.string.route_j, CollectionsKt.listOf("nextbike")),
    /* Car */
    OwnCar(R.string.route_h, CollectionsKt.emptyList()),
    Taxi(R.string.route_g, CollectionsKt.emptyList()),
    ShareNow(R.string.route_a, CollectionsKt.listOf("sharenow"));

    /**
     * Stored as passed to the constructor; getCodes hands out this same list rather than a copy.
     */
    private final List<String> codes;
    private final @StringRes int title;

    TransportMode(@StringRes int title, List<String> codes) {
        this.title = title;
        this.codes = codes;
    }

    public final List<String> getCodes() {
        return codes;
    }

    @StringRes
    public final int getTitle() {
        return title;
    }

    /**
     * values() builds a new array on each call, so callers can change the result without affecting
     * the enum or other callers.
     */
    public static final TransportMode[] all() {
        return TransportMode.values();
    }

}
