package app.ui.models

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyModelWithHolder

import app.offer.holder.ItemViewHolder

/**
 * Epoxy model that shows text in a TextView row and runs clickAction on tap; rows whose view is
 * not a TextView get neither.
 */
abstract class TextItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

	var clickAction : () -> Unit = {}

	var text : String = ""

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)
		(holder.itemView as? TextView)?.apply {
			this.text = this@TextItemModel.text
			// The method reference reads clickAction at click time, so reassigning it later still
			// takes effect.
			setOnClickListener(this@TextItemModel::onClick)
		}
	}

	private fun onClick(view : View){
		clickAction.invoke()
	}
}
