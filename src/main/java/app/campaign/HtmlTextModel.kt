/*
 * Shows an HTML string as styled text in a single-text layout; `text` must be set before `bind`.
 */
package app.campaign

import android.text.Html
import app.offer.holder.ItemViewHolder
import app.ui.binding.SingleTextBinding
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class HtmlTextModel : EpoxyModelWithHolder<ItemViewHolder>() {
	lateinit var text: String
	private lateinit var binding: SingleTextBinding

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)
		binding = SingleTextBinding.bind(holder.itemView)
		binding.text.text = Html.fromHtml(text)
	}
}
