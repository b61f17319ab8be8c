/*
 * Binds a mobility partner's coupon offer to a code-view layout for an Epoxy list. Callers set
 * `partner`, `offer`, `enabled` and `onCouponClicked` before `bind`. `bind` shows the partner
 * title, icon and offer description, then the optional coupon code. It then switches between an
 * action button and a "not available" text, based on the coupon type. Both the button and that
 * text show the coupon label.
 */
package app.campaign

import android.view.View
import app.offer.holder.ItemViewHolder
import app.ui.binding.CodeViewBinding
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.campaign.CodeType
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

abstract class CouponModel : EpoxyModelWithHolder<ItemViewHolder>() {

	lateinit var partner: MobilityPartnerInfo
	lateinit var offer: Offer

	var enabled: Boolean = false
	/**
	 * Lateinit, so tapping the action button before this is set throws.
	 */
	lateinit var onCouponClicked: (() -> Unit)

	private lateinit var binding: CodeViewBinding

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)

		binding = CodeViewBinding.bind(holder.itemView)

		binding.tvTitle.text = partner.title

		Glide.with(binding.icon)
			.load(partner.styling.icons.getImageForDisplay(binding.root.context)?.link)
			.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
			.transition(DrawableTransitionOptions.withCrossFade(300))
			.centerCrop()
			.into(binding.icon)

		binding.tvDescription.text = offer.description

		val coupon = offer.coupon

		// A null code hides the code line. Otherwise the code is formatted into the prefix string
		// resource.
		coupon.code
			?.let {
				binding.tvCode.setVisible()
				binding.tvCode.text = binding.tvCode.context.getString(R.string.campaigns_coupon_code_prefix, it)
			}
			?: binding.tvCode.setGone()

		// Only `CodeType.NotAvailable` hides the button group. It shows `tvNotAvailable` in its
		// place, so exactly one of the two is visible.
		val isActionAvailable = coupon.type != CodeType.NotAvailable

		binding.vgButtons.setVisibleOrGone(isActionAvailable)
		binding.tvNotAvailable.setVisibleOrGone(isActionAvailable.not())

		binding.tvNotAvailable.text = coupon.label
		binding.actionCode.text = coupon.label
		// The handler calls `onCouponClicked` on this model at tap time, so it uses whatever value
		// is set then.
		binding.actionCode.setOnClickListener { handleCouponClick(this, it) }

		binding.actionCode.setVisibleOrInvisible(enabled.not())
	}

	companion object {
		@Suppress("UNUSED_PARAMETER")
		private fun handleCouponClick(
			viewModel: CouponModel,
			v: View
		) = viewModel.onCouponClicked()
	}

}
