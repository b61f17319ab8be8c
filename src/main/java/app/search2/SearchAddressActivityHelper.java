package app.search2;

import at.upstream.search.SearchAddressActivity;

/**
 * Sets the activity's field directly. A null argument is stored unchanged.
 */
public final class SearchAddressActivityHelper {
    // Injects the search API into the activity's field.
    public static void setSearchModel(SearchAddressActivity activity, LocationSearchApi locationSearchApi) {
        activity.locationSearchApi = locationSearchApi;
    }
}
