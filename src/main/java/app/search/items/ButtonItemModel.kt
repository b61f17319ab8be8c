/*
 * Renders one clickable row that shows a fixed string resource and passes row taps to listener.
 * Each bind builds a fresh view binding and attaches the click handler, and unbind removes it so
 * the recycled view keeps no old handler.
 */
package app.search.items

import android.view.View
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import app.offer.holder.ItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.search.databinding.ButtonItemBinding

/**
 * Represents an item with a button.
 */
abstract class ButtonItemModel(

) : EpoxyModelWithHolder<ItemViewHolder>() {

    @set:JvmSynthetic
    lateinit var listener: View.OnClickListener

    override fun getDefaultLayout(): Int {
        return R.layout.item_search_button
    }

    lateinit var binding: ButtonItemBinding

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)

        holder.itemView.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = ButtonItemBinding.bind(holder.itemView)

        binding.buttonSettingsText.text = binding.root.context.getString(R.string.appen_geratedaten_sperren)
        // listener is read only at tap time, so it must be assigned before the first click.
        binding.root.setOnClickListener {
            listener.onClick(binding.root)
        }

        binding.root.setVisible()
    }
}
