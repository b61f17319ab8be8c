/*
 * Searches offer locations through the ticket repository and returns Maybe.empty() for queries
 * shorter than three characters, without calling the repository.
 */
package at.upstream.ticketing

import io.reactivex.rxjava3.core.Maybe
import searchprovider.SearchProvider
import app.ticketing2.TicketRepository
import at.upstream.citymobil.feature.search.result.SearchItemModel

open class OfferLocationApiSearchProvider constructor(private val beamTicketRepository: TicketRepository) :
    SearchProvider {

    override fun search(query: String): Maybe<List<SearchItemModel>> {
        return if (query.length >= 3) beamTicketRepository.searchOfferLocations(
            query
        ) else Maybe.empty()
    }
}
