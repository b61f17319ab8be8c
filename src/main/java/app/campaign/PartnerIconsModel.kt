/*
 * Shows a titled row of partner icons in a flexbox, one square icon per partner that has a
 * displayable image link. Callers set `title` and `partners` before `bind`.
 */
package app.campaign

import android.widget.ImageView
import app.offer.holder.ItemViewHolder
import app.ui.binding.PartnersBinding
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.common.dpToPx
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy

abstract class PartnerIconsModel : EpoxyModelWithHolder<ItemViewHolder>() {

	lateinit var title: String
	lateinit var partners: List<MobilityPartnerInfo>

	private lateinit var binding: PartnersBinding

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)

		binding = PartnersBinding.bind(holder.itemView)

		binding.tvTitle.text = title

		// Removes the icons from any earlier bind, so a reused view does not collect duplicates.
		binding.flPartners.removeAllViews()

		// Every icon is 36 dp square, converted to pixels once for all partners.
		val iconSizePx = 36.dpToPx()

		partners.forEach { partner ->
			val imageUrl = partner.styling.icons.getImageForDisplay(binding.root.context)?.link ?: return@forEach
			val icon = ImageView(binding.root.context).apply {
				// The partner title becomes the icon's accessibility description.
				contentDescription = partner.title

				layoutParams = FlexboxLayout.LayoutParams(
					iconSizePx,
					iconSizePx
				)
			}

			binding.flPartners.addView(icon)

			Glide.with(binding.root)
				.load(imageUrl)
				.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
				.transition(DrawableTransitionOptions.withCrossFade(300))
				.centerCrop()
				.into(icon)
		}


	}

}
