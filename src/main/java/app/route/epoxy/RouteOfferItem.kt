/*
 * Shows one route offer as a row with an operator logo and name, and reports a row tap to the
 * listener with the whole offer. bind resolves the provider to an Operator and prefers the
 * operator's name resource over the raw provider text. The spoken label comes from
 * getAccessibilityLabel in RouteOfferUtil. unbind blanks the texts and the logo and drops the
 * listener, so a recycled row shows nothing stale.
 */
package app.route.epoxy

import android.view.View
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.OperatorUtil
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import at.upstream.route.api.model.offer.RouteOffer
import app.offer.holder.ItemViewHolder
import app.ui.binding.ItemLogoBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class RouteOfferItem : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var routeOffer: RouteOffer

    @EpoxyAttribute
    lateinit var onClickListener: RouteOfferListener

    /**
     * Defaults to false, so the divider stays gone unless the caller sets it.
     */
    @EpoxyAttribute
    var showDivider: Boolean = false

    lateinit var binding: ItemLogoBinding

    private fun onItemClick(view: View) {
        onClickListener.onRouteOfferClick(routeOffer)
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        super.unbind(holder)
        binding.itemName.text = ""
        binding.itemName.contentDescription = ""
        // Resets the logo to a transparent color resource. This is needed because bind leaves the
        // previous image in place when no operator icon is found.
        binding.logo.setImageResource(R.color.transparent)
        binding.root.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = ItemLogoBinding.bind(holder.itemView)

        val operator: Operator? = Operator.findOperator(routeOffer.provider)
        // Example: when findOperator matches nothing, or the operator has no name resource, the
        // row shows the provider string itself.
        binding.itemName.text =
            OperatorUtil.getOperatorResIds(operator).second
                ?.let { binding.root.context.getString(it) } ?: routeOffer.provider
        binding.itemName.contentDescription = routeOffer.getAccessibilityLabel(binding.root.context)
        IconUtil.getOperatorSquareIconResId(operator)?.let { resId ->
            binding.logo.setImageResource(resId)
        }
        binding.root.setOnClickListener(this::onItemClick)
        binding.divider.setVisibleOrGone(showDivider)
    }
}
