/*
 * An Epoxy model for an error row with a retry button; tapping it runs the callback set through
 * `setOnRetry`.
 */
package app.campaign

import android.view.View
import android.view.ViewParent
import android.widget.Button
import app.offer.holder.ItemViewHolder
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

class RetryErrorModel : EpoxyModelWithHolder<ItemViewHolder>() {

	private var onRetry: (() -> Unit)? = null

	override fun getDefaultLayout() = R.layout.item_error

	override fun createNewHolder(parent: ViewParent) = ItemViewHolder()

	override fun bind(holder: ItemViewHolder) {
		super.bind(holder)
		holder.itemView.findViewById<Button>(R.id.btnRetry)
			.setOnClickListener { handleRetryClick(this, it) }
	}

	/**
	 * Returns the model itself so the call can be chained while building.
	 */
	fun setOnRetry(onRetry: () -> Unit): RetryErrorModel {
		this.onRetry = onRetry

		return this
	}

	/**
	 * Any two objects compare equal and share one hash, so the callback plays no part in equality.
	 */
	override fun equals(other: Any?) = true

	override fun hashCode() = 13

	companion object {
		@Suppress("UNUSED_PARAMETER")
		private fun handleRetryClick(
			viewModel: RetryErrorModel,
			v: View
		) {
			// Read at tap time; a tap with no callback set does nothing.
			viewModel.onRetry?.invoke()
		}
	}

}
