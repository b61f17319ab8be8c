/*
 * Binds one campaign entry to a welcome-page layout for an Epoxy list. Callers set `campaign`, and
 * optionally `onClick` and `showPreview`, before `bind` runs. `bind` picks the preview or full
 * header, then fills the title and subtitle. It loads the banner image with Glide and wires the
 * click listeners. Every branch resets the parts it does not use, so a recycled view keeps nothing
 * from an earlier campaign.
 */
package app.campaign

import android.view.View
import app.offer.holder.ItemViewHolder
import app.ui.binding.WelcomePageBinding
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.common.setGone
import at.upstream.common.setVisible
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Campaign model for epoxy.
 */
abstract class CampaignModel : EpoxyModelWithHolder<ItemViewHolder>() {

	/**
	 * Must be assigned before `bind`, or reading this lateinit property throws.
	 */
	lateinit var campaign: Campaign
	/**
	 * When null, the whole item is not clickable and the continue button is hidden.
	 */
	var onClick: ((Campaign) -> Unit)? = null
	/**
	 * True selects `campaign.previewHeader` in `bind`; false selects `campaign.header`.
	 */
	var showPreview = true

	private lateinit var binding: WelcomePageBinding

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)

		// Rebuilt on every bind, because the holder's view can be reused for another item.
		binding = WelcomePageBinding.bind(holder.itemView)

		val header = if (showPreview) {
			campaign.previewHeader
		} else {
			campaign.header
		}

		binding.tvTitle.text = header.title
		binding.tvSubtitle.text = header.name
		// A missing display image or missing link falls through to the `run` block below.
		header.bannerImages
			.getImageForDisplay(binding.root.context)
			?.link
			?.let {
				Glide.with(binding.root.context)
					.load(it)
					.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
					.transition(DrawableTransitionOptions.withCrossFade(300))
					.centerCrop()
					.into(binding.ivBackground)
			}
			?: run {
				// Clearing the pending Glide request and blanking the image stops a recycled view
				// from showing, or later receiving, another campaign's banner.
				Glide.with(binding.root.context).clear(binding.ivBackground)
				binding.ivBackground.setImageResource(android.R.color.transparent)
			}

		onClick?.let {
			// With link text, both the card and a labelled button fire `onClick`. Without it, only
			// the card fires it and the button is hidden.
			if (!header.linkText.isNullOrEmpty()) {
				binding.root.setOnClickListener { v ->
					handleClick(it, this, v)
				}
				binding.btnContinue.setOnClickListener { v -> handleClick(it, this, v) }
				binding.btnContinue.text = header.linkText
				binding.btnContinue.setVisible()
			} else {
				binding.root.setOnClickListener { v ->
					handleLinkClick(it, this, v)
				}
				binding.btnContinue.setGone()
			}
		} ?: run {
			// Removing the listener matters here, since a reused view may still hold one from an
			// earlier bind.
			binding.root.setOnClickListener(null)
			binding.btnContinue.setGone()
		}
	}

	companion object {
		private fun handleClick(
			onClick: ((Campaign) -> Unit),
			model: CampaignModel,
			@Suppress("UNUSED_PARAMETER") v: View
		) = onClick(model.campaign)

		private fun handleLinkClick(
			onClick: ((Campaign) -> Unit),
			model: CampaignModel,
			@Suppress("UNUSED_PARAMETER") v: View
		) = onClick(model.campaign)
	}

}
