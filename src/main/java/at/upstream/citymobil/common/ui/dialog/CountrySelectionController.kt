/*
 * Builds the rows of a country picker from a list of locales. Austria, Germany and Switzerland
 * form a top group, and the remaining countries follow below a bold separator. Assigning countries
 * triggers a rebuild, and each row passes its locale to the constructor callback when clicked.
 */
package at.upstream.citymobil.common.ui.dialog

import com.airbnb.epoxy.EpoxyController
import layout.margin.BoldSeparatorModel
import margin.SpacerModel
import models.CountryItemModel
import java.util.Locale

internal class CountrySelectionController(
    private val onSelected: (Locale) -> Unit
) : EpoxyController() {

    /**
     * Each assignment replaces the whole list and schedules buildModels, so the rows always mirror
     * the latest list.
     */
    var countries: List<Locale> = listOf()
        set(value) {
            field = value
            requestModelBuild()
        }

    override fun buildModels() {
        // Austria, Germany and Switzerland are listed first, followed by the remaining countries
        val desiredCountries = listOf(
            countries.firstOrNull { it.country == "AT" },
            countries.firstOrNull { it.country == "DE" },
            countries.firstOrNull { it.country == "CH" }
        ).mapNotNull { it }

        // A spacer follows each top item except the last, so with all three countries present two
        // spacers are added.
        desiredCountries.forEachIndexed { index, locale ->
            CountryItemModel().run {
                id(locale.hashCode())
                title(locale.displayCountry)
                onClick {
                    onSelected(locale)
                }
                addTo(this@CountrySelectionController)
                if (index < desiredCountries.size - 1) {
                    SpacerModel().run {
                        // Spacer ids are the locale hash plus one, which keeps them apart from the
                        // row id taken from the same hash.
                        id(locale.hashCode() + 1)
                        height(16f)
                        addTo(this@CountrySelectionController)
                    }
                }
            }
        }

        // The separator is added only when at least one of the three countries is in the list, so
        // a search without them starts directly with the other rows.
        BoldSeparatorModel()
            .id(712393L)
            .addIf(desiredCountries.isNotEmpty(), this)

        countries.forEach { locale ->
            if (desiredCountries.contains(locale)) return@forEach
            CountryItemModel().run {
                id(locale.hashCode())
                title(locale.displayCountry)
                onClick {
                    onSelected(locale)
                }
                addTo(this@CountrySelectionController)
                // Unlike the top group, every row here gets a trailing spacer, including the last
                // one.
                SpacerModel().run {
                    id(locale.hashCode() + 1)
                    height(16f)
                    addTo(this@CountrySelectionController)
                }
            }
        }
    }
}
