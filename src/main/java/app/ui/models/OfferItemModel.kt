/*
 * Epoxy model that fills a logo row from detailActionModel and forwards clicks to
 * clickActionListener. bind resolves the offer's operator, falling back to Operator.wienerlinien,
 * then sets the name, icon, accessibility description and click handler. Both lateinit properties
 * must be set before bind, and unbind relies on the binding that bind created.
 */
package app.ui.models

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.OperatorUtil
import at.upstream.linzmobil.R

import com.airbnb.epoxy.EpoxyModelWithHolder

import app.ui.binding.LogoItemBinding

import detailaction.DetailActionModel

import app.offer.holder.ItemViewHolder


abstract class OfferItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

	lateinit var detailActionModel: DetailActionModel

	lateinit var clickActionListener: ClickActionListener

	/**
	 * Assigned in bind; calling unbind before any bind fails because it is still uninitialized.
	 */
	private lateinit var binding: LogoItemBinding

	override fun unbind(holder: ItemViewHolder) {
		super.unbind(holder)
		super.unbind(holder)
		binding.ivLogo.setImageResource(R.color.transparent)
		binding.root.setOnClickListener(null)
	}

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)
		binding = LogoItemBinding.bind(holder.itemView)
		val offer = detailActionModel.offer
		val operator = offer?.operator?.let { Operator.findOperator(it) } ?: Operator.wienerlinien
		// Offer title has priority over the operator name
		if (offer?.title != null) {
			binding.tvItemName.text = offer.title
		} else {
			val operatorResIds = OperatorUtil.getOperatorResIds(operator)
			// With no name resource, the raw operator string is used with its first character
			// title-cased, such as "vor" becoming "Vor", or "" when there is no operator.
			binding.tvItemName.text = operatorResIds.first?.let { binding.root.context.getString(it) }
				?: (offer?.operator?.replaceFirstChar { it.titlecase() } ?: "")
			operatorResIds.second?.let {
				binding.tvItemName.contentDescription = binding.root.context.getString(it)
			}
		}
		IconUtil.getOperatorSquareIconResId(operator)?.let { binding.ivLogo.setImageResource(it) }

		// Uses quantity 1 with the shown item name as the format argument of the action type's
		// plural resource.
		binding.tvItemName.contentDescription = binding.root.context.resources.getQuantityString(
			detailActionModel.detailActionType.description,
			1,
			binding.tvItemName.text
		)
		binding.root.setOnClickListener {
			clickActionListener.onClick(detailActionModel)
		}
	}
}
