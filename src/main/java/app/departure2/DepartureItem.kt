/*
 * Pairs a title with departure UI models keyed by string.
 */
package app.departure2

import at.upstream.citymobil.model.ui.departure.DepartureUiModel

data class DepartureItem(
        val title: String,
        val departureUiModels: Map<String, DepartureUiModel>
)
