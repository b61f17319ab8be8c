/*
 * Renders one search result row: the title comes from the item name, and the subtitle and icon
 * come from the item's location properties. An action button is shown or hidden according to
 * itemAction. item, itemAction and searchResultListener must all be set before bind, and bind
 * creates the view binding before the helpers that use it run. A tap calls onItemRemoved, a long
 * press calls onItemSelected, and the action button calls onSearchResult with the mode and the
 * item. unbind resets listeners, text and visibility for reuse.
 */
package app.search.items

import android.view.View
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultType
import at.upstream.common.setVisible
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.search.BaseSearchActivity
import at.upstream.linzmobil.R
import app.offer.holder.ItemViewHolder
import app.search2.SearchItemListener
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.search.databinding.SearchItemBinding
import java.util.Locale

/**
 * Search result item with an action button. Use searchResultListener to listen for clicks.
 */
abstract class SearchResultItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @set:JvmSynthetic
    lateinit var item: SearchItemModel

    @set:JvmSynthetic
    lateinit var itemAction: BaseSearchActivity.SearchMode

    @set:JvmSynthetic
    lateinit var searchResultListener: SearchItemListener

    lateinit var binding: SearchItemBinding

    override fun getDefaultLayout(): Int {
        return R.layout.item_search_result
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = SearchItemBinding.bind(holder.itemView)
        setupButtons()
        binding.root.setOnClickListener(this::onItemClick)
        binding.root.setOnLongClickListener(this::onItemLongClick)
        // The title is set before bindViews because setSubtitle compares the subtitle against the
        // title text already in the view.
        binding.title.text = item.name ?: ""
        // If name is null, contentDescription is null while the title shows an empty string.
        binding.title.contentDescription = item.name?.lowercase(Locale.getDefault())
        bindViews(binding, item)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)

        // Clearing listeners and text and hiding the subtitle and lines container stops a recycled
        // view from showing the previous item's data.
        binding.root.setOnClickListener(null)
        binding.root.setOnLongClickListener(null)
        binding.buttonPositive.setOnClickListener(null)
        binding.flLines.removeAllViews()
        binding.flLines.setGone()
        binding.title.text = ""
        binding.tvSearchSubTitle.text = ""
        binding.tvSearchSubTitle.setGone()
    }

    private fun onItemClick(view: View) {
        searchResultListener.onItemRemoved(item)
    }

    private fun onItemLongClick(view: View): Boolean {
        searchResultListener.onItemSelected(item)
        // Returning true consumes the long press, so the ordinary click handler does not also
        // fire.
        return true
    }

    open fun bindViews(binding: SearchItemBinding, item: SearchItemModel) {
        with(binding) {

            // Offer locations get the address icon and no subtitle, while every other source takes
            // both from the location properties.
            if (item.source == SearchResultType.OFFER_LOCATION) {
                icon.setImageResource(R.drawable.ic_location_address)
                tvSearchSubTitle.setGone()
            } else {

                val feature = item.location
                val subtitle = formatSubtitle(feature?.properties)
                setSubtitle(subtitle)
                icon.contentDescription = root.context.getString(R.string.content_description_location_icon)
                // If properties or their group type are missing, the address icon is used.
                val icIcon = getIconResource(
                    feature?.properties
                        ?.locationGroupType ?: LocationGroupType.address
                )
                icon.setImageResource(icIcon)
            }

            root.setVisible()
        }
    }

    /**
     * Null properties give an empty subtitle. A station prefers its title over the full address,
     * an address shows only its city string, and other types use the full address.
     */
    fun formatSubtitle(address: Properties?): String {
        address ?: return ""

        return when (address.locationGroupType) {
            LocationGroupType.station -> address.title ?: address.toFullAddressString()
            LocationGroupType.address -> address.toCityString()
            else -> address.toFullAddressString()
        }
    }

    /**
     * Any type other than search, poi or address gets the default icon.
     */
    fun getIconResource(type: LocationGroupType) = when (type) {
        LocationGroupType.search -> R.drawable.ic_location_search
        LocationGroupType.poi -> R.drawable.ic_location_poi
        LocationGroupType.address -> R.drawable.ic_location_address
        else -> R.drawable.ic_location_default
    }

    /**
     * Both views are made visible first because a recycled view may still be hidden from an
     * earlier NONE item, and NONE then hides them again.
     */
    fun setupButtons() {

        (binding.buttonPositive.parent as View).visibility = View.VISIBLE
        binding.separator.visibility = View.VISIBLE

        when (itemAction) {
            BaseSearchActivity.SearchMode.NONE -> {
                (binding.buttonPositive.parent as View).visibility = View.GONE
                binding.separator.visibility = View.GONE
            }
            else -> {
                binding.buttonPositive.setImageResource(R.drawable.ic_search_action)
            }
        }

        binding.buttonPositive.setOnClickListener(this::onActionClick)
        binding.buttonPositive.contentDescription = binding.root.context.getString(R.string.content_description_search_action)
    }

    private fun onActionClick(view: View) {
        searchResultListener.onSearchResult(Pair(itemAction, item))
    }

    /**
     * The subtitle is emptied when it contains the title, ignoring case. For example, title "Main
     * Street" with address "main street 5" gives an empty subtitle. An empty title matches every
     * address. The subtitle view is shown even when its text is empty.
     */
    fun setSubtitle(address: String) {
        val subtitle = when {
            address.lowercase(Locale.getDefault()).contains(binding.title.text.toString().lowercase(Locale.getDefault())) -> ""
            else -> address
        }

        binding.tvSearchSubTitle.text = subtitle
        binding.tvSearchSubTitle.setVisible()
        binding.flLines.setGone()
    }
}
