/*
 * Callbacks for search results: a result item is selected or removed, or a result arrives paired
 * with the search mode that produced it.
 */
package app.search2;

import at.upstream.citymobil.feature.search.result.SearchItemModel;
import at.upstream.search.BaseSearchActivity;

import kotlin.Pair;

public interface SearchItemListener {
void onItemSelected(SearchItemModel result);

void onItemRemoved(SearchItemModel result);

void onSearchResult(Pair<? extends BaseSearchActivity.SearchMode, SearchItemModel> result);
}
