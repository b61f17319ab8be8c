package at.upstream.route;

import androidx.annotation.StringRes;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Each mode pairs a title string resource with the route codes it matches. Codes are compared as
 * strings, and one code may appear in only one mode for a lookup to be unambiguous.
 */
public enum TransportMode {

    /* PT */
    Metro(R.string.l, CollectionsKt.listOf("402")),
    STrain(R.string.k, CollectionsKt.listOf("109")),
    Tram(R.string.n, CollectionsKt.listOf("900", "901", "902")),
    BusCity(R.string.i, CollectionsKt.listOf("704")),
    Train(R.string.m, CollectionsKt.listOf("100", "102", "103", "106")),
    BusRegion(R.string.d, CollectionsKt.listOf("701")),
    BusRemote(R.string.e, CollectionsKt.listOf("200")),
    BusNight(R.string.f, CollectionsKt.listOf("705")),
    SharedTaxi(R.string.b, CollectionsKt.listOf("1501")),
    /* Bike */
    OwnBike(R.string.c, CollectionsKt.emptyList()),
    WienmobilRad(R.string.o, CollectionsKt.listOf("wienmobilrad")),
    Nextbike(R.string.j, CollectionsKt.listOf("nextbike")),
    /* Car */
    OwnCar(R.string.h, CollectionsKt.emptyList()),
    /**
     * An empty list means no code maps to this mode, so it can never be found through a code.
     */
    Taxi(R.string.g, CollectionsKt.emptyList()),
    ShareNow(R.string.a, CollectionsKt.listOf("sharenow"));

    private final List<String> codes;
    private final @StringRes int title;

    TransportMode(@StringRes int title, List<String> codes) {
        this.title = title;
        this.codes = codes;
    }

    /**
     * Callers must not modify the returned list; enum constants are shared across the whole app.
     */
    public final List<String> getCodes() {
        return codes;
    }

    @StringRes
    public final int getTitle() {
        return title;
    }

    public static final TransportMode[] all() {
        return TransportMode.values();
    }

}
