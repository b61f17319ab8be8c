/*
 * Names the sources a search result can come from and maps each to a fixed sort rank; Moshi is
 * told to generate no adapter for it.
 */
package at.upstream.citymobil.feature.search.result;

import com.squareup.moshi.JsonClass;

import kotlin.NoWhenBranchMatchedException;

/**
 * In this enum list all searchable places which can be added to the search result list.
 */
@JsonClass(generateAdapter = false)
public enum SearchResultType {
    API, CONTACTS, FAVORITES, HISTORY, OFFER_LOCATION;

    /**
     * Rank differs from declaration order: FAVORITES 0, HISTORY 1, CONTACTS 2, API 3,
     * OFFER_LOCATION 4, so API, ordinal 0, ranks fourth. The five current constants never reach
     * default; a constant added without a case would throw there.
     */
    public final int getSortIndex() {
        int sortIndex;
        switch (this) {
            case FAVORITES:
                sortIndex = 0;
                break;
            case HISTORY:
                sortIndex = 1;
                break;
            case CONTACTS:
                sortIndex = 2;
                break;
            case API:
                sortIndex = 3;
                break;
            case OFFER_LOCATION:
                sortIndex = 4;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return sortIndex;
    }

    /**
     * Returns a new array on each call, in declaration order rather than sort order.
     */
    public final static SearchResultType[] allValues() {
        return new SearchResultType[]{API, CONTACTS, FAVORITES, HISTORY, OFFER_LOCATION};
    }
}
