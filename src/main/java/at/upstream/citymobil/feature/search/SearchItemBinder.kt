/*
 * Fills one search result row from a SearchItemModel, choosing the icon, title, subtitle and a
 * container of line badges by the item's source. bindViews dispatches on the source and hands
 * favorites to bindFavorite. Stations, POIs and favorites with lines go through bindLines, which
 * clears and hides the subtitle and shows the line container. Because bindLines wipes the
 * subtitle, a subtitle meant to stay visible must be set after it. Every bindViews call ends by
 * making the row's root view visible.
 */
package at.upstream.citymobil.feature.search

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.FavoriteUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import app.search.databinding.SearchItemBinding
import app.search.items.SearchResultItemModel
import java.util.Locale

@StabilityInferred(parameters = 0)
abstract class SearchItemBinder : SearchResultItemModel() {

    override fun bindViews(binding: SearchItemBinding, item: SearchItemModel) {

        val ivSearchIcon = binding.ivSearchIcon
        val tvSearchTitle = binding.tvSearchTitle
        val tvSearchSubTitle = binding.tvSearchSubTitle
        val flLines = binding.flLines
        when (item.source) {
            //CONTACTS
            SearchResultType.CONTACTS -> {
                ivSearchIcon.setImageResource(R.drawable.ic_profile)

                // The description is preferred over the full address. A null or blank result falls
                // back to the description or an empty string, so subtitle is non-null from here
                // on.
                var subtitle = item.location?.properties?.description
                    ?: item.location?.properties?.toFullAddressString()

                if (subtitle == null || subtitle.isBlank()) {
                    subtitle = item.location?.properties?.description ?: ""
                }

                // The subtitle is written only when, in lower case, it does not already contain
                // the title. For example, title "Park" and subtitle "park road 5" leave the
                // subtitle untouched, and an empty title matches every subtitle.
                if (!subtitle.lowercase(Locale.getDefault())
                        .contains(tvSearchTitle.text.toString().lowercase(Locale.getDefault()))
                ) {
                    tvSearchSubTitle.text = subtitle
                    tvSearchSubTitle.contentDescription = subtitle.lowercase(Locale.getDefault())
                }
                flLines.visibility = View.GONE
                // Visibility follows whatever text the subtitle holds now, including text it held
                // before this call when the write above was skipped.
                binding.tvSearchSubTitle.setVisibleOrGone(binding.tvSearchSubTitle.text.toString().isNotBlank())
            }

            // OFFER LOCATION
            SearchResultType.OFFER_LOCATION -> {
                ivSearchIcon.setImageResource(R.drawable.ic_search_address)
                // Only the icon, subtitle and lines container change here.
                tvSearchSubTitle.setGone()
                flLines.visibility = View.GONE
            }

            // FAVORITES

            SearchResultType.FAVORITES -> {
                bindFavorite(binding, item)
            }
            
            // API + HISTORY

            SearchResultType.API,
            SearchResultType.HISTORY -> {
                val properties = item.location?.properties
                // Without properties, nothing in the row changes for these sources apart from the
                // final root visibility.
                if (properties != null) {
                    val accessibilityHintResId: Int = when (properties.locationGroupType) {

                        LocationGroupType.station -> {
                            bindLines(binding, properties.teaserLines)
                            R.string.accessibility_label_search_result_stop
                        }

                        LocationGroupType.poi -> {
                            // Lines are bound first because bindLines empties and hides the
                            // subtitle; the city text set below then decides whether the subtitle
                            // shows.
                            bindLines(binding, properties.teaserLines)

                            // The city is shown only when it does not contain the title, compared
                            // case-insensitively. A POI titled "Riverside" in the city "Riverside"
                            // gets an empty, hidden subtitle.
                            tvSearchSubTitle.text = if (!properties.toCityString().lowercase(
                                    Locale.getDefault()
                                )
                                    .contains(
                                        tvSearchTitle.text.toString()
                                            .lowercase(Locale.getDefault())
                                    )
                            ) {
                                properties.toCityString()
                            } else {
                                ""
                            }
                            tvSearchSubTitle.setVisibleIfNotBlank()
                            R.string.accessibility_label_search_result_poi
                        }
                        // default is <address>
                        else -> {
                            // Any group type other than station or poi, including null, binds no
                            // lines, and this branch leaves the line container's visibility as it
                            // was.
                            val subtitle = formatSubtitle(properties)
                            setSubtitle(subtitle)
                            R.string.accessibility_label_search_result_address
                        }
                    }

                    binding.ivSearchIcon.contentDescription =
                        binding.root.context.getString(accessibilityHintResId)

                    // icon by favorite id
                    val iconId = if (item.iconId != null) {
                        FavoriteUtil.getIconRes(item.iconId!!)
                    } else {
                        // icon by locationGroupType
                        getIconResource(
                            properties.locationGroupType ?: LocationGroupType.address
                        )
                    }
                    ivSearchIcon.setImageResource(iconId)
                }
            }

            else -> {}
        }
        binding.root.setVisible()
    }

    /**
     * refresh favorite especial.
     * if item is Line -> only show transport lines
     * if item is Location -> only show title and fullAddress
     *
     */
    fun bindFavorite(binding: SearchItemBinding, item: SearchItemModel) {
        val ivSearchIcon = binding.ivSearchIcon
        val tvSearchTitle = binding.tvSearchTitle
        val tvSearchSubTitle = binding.tvSearchSubTitle
        // With no icon id, the favorite gets the stop selector icon and its teaser lines, and the
        // title is left as it was.
        when (item.iconId) {
            null -> {
                ivSearchIcon.setImageResource(R.drawable.ic_transport_type_stop_pt_selector)
                bindLines(binding, item.location?.properties?.teaserLines)
            }

            else -> {
                ivSearchIcon.setImageResource(FavoriteUtil.getIconRes(item.iconId!!))
                ivSearchIcon.contentDescription = binding.root.context.getString(
                    FavoriteUtil.getHintRes(item.iconId!!)
                )

                // A custom name becomes the title. Lines, if present, replace the subtitle;
                // otherwise the full address (street, then town) is shown.
                if (!item.name.isNullOrBlank()) {
                    tvSearchTitle.text = item.name
                    if (item.lines.isNotEmpty()) {
                        bindLines(binding, item.lines)
                    } else {
                        tvSearchSubTitle.text = item.location?.properties?.toFullAddressString()
                    }
                } else {
                    // Without a custom name, the location title becomes the title with the
                    // formatted subtitle beneath it. With no location title, the formatted text
                    // moves into the title instead.
                    item.location?.properties?.title?.let {
                        tvSearchTitle.text = it
                        tvSearchSubTitle.text = formatSubtitle(item.location?.properties)
                    } ?: run {
                        tvSearchTitle.text = formatSubtitle(item.location?.properties)
                    }

                    // Lines, when present, are bound last and so clear any subtitle set just
                    // above.
                    if (item.lines.isNotEmpty()) {
                        bindLines(binding, item.lines)
                    }
                }
            }
        }
        // Blank title and subtitle are hidden; this check runs after every branch, so a subtitle
        // cleared by bindLines stays gone.
        tvSearchTitle.setVisibleOrGone(!tvSearchTitle.text.isNullOrBlank())
        tvSearchSubTitle.setVisibleOrGone(!tvSearchSubTitle.text.isNullOrBlank())
        ivSearchIcon.isSelected = true
    }

    /// HELPER METHODS
    fun bindLines(binding: SearchItemBinding, lines: List<Line>?) {
        val tvSearchSubTitle = binding.tvSearchSubTitle
        val flLines = binding.flLines
        // Lines are drawn in their Comparable order, each into the badge slot at its index;
        // hideExtraLines then receives the count, which is 0 for a null list.
        lines?.sorted()?.forEachIndexed { index, line ->
            MonitorUtil.bindFlexLine(line, flLines, index, true, true)
        }
        MonitorUtil.hideExtraLines(flLines, lines?.size ?: 0)
        tvSearchSubTitle.text = ""
        // The subtitle is emptied and hidden, and the container is shown, even for a null or empty
        // list.
        tvSearchSubTitle.setGone()
        flLines.setVisible()
    }
}
