/*
 * Epoxy model that draws one context-menu row. Each bind builds a fresh binding from the holder's
 * view, fills in the name, shows or hides the icon and divider, and sends clicks to the listener
 * with the item. Unbind clears the icon and the click handler. The item must be set before bind,
 * and unbind uses the binding that bind left behind.
 */
package app.ui.contextmenu

import app.binding.RelativeItemBinding
import app.offer.holder.ItemViewHolder
import at.upstream.linzmobil.R
import at.upstream.common.setEllipsize
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.ui.contextmenu.ContextMenuDialog
import com.airbnb.epoxy.EpoxyModelWithHolder
import timber.log.Timber
import contextmenu.ContextMenuListener

abstract class ContextMenuItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var item: ContextMenuDialog.ContextMenuItem
    lateinit var binding: RelativeItemBinding
    var showDivider: Boolean = false
    var listener: ContextMenuListener? = null

    override fun getDefaultLayout() = R.layout.d

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Clears the old icon so a recycled row never shows it before its next bind.
        binding.ivLogo.setImageResource(android.R.color.transparent)
        holder.itemView.setOnClickListener(null)
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        // Rebuilt on every bind because a recycled holder may carry a different item view.
        binding = RelativeItemBinding.bind(holder.itemView)
        binding.tvItemName.text = item.name
        binding.tvItemName.setEllipsize()

        // icon
        val icon = item.icon
        // A null icon hides the logo view instead of leaving a blank image in the row.
        if (null != icon) {
            binding.ivLogo.setImageResource(icon)
            binding.ivLogo.setVisible()
        } else {
            binding.ivLogo.setGone()
        }

        binding.divider.setVisibleOrGone(showDivider)
        binding.root.setOnClickListener {
            Timber.d("onViewClicked()")
            listener?.onItemSelected(item)
        }
    }
}
