/*
 * Binds an Epoxy row with an underlined toggle text that reports headerId and the current checked
 * flag to onClick when tapped.
 */
package app.routefilter

import android.view.View
import app.offer.holder.ItemViewHolder
import app.ui.binding.UnderlineToggleBinding
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ToggleAllHeaderModel : EpoxyModelWithHolder<ItemViewHolder>() {

    lateinit var binding: UnderlineToggleBinding

    var checked: Boolean = true

    @set:JvmSynthetic
    lateinit var headerId: String

    var showDivider: Boolean = true

    lateinit var onClick: ((String, Boolean) -> Unit)

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = UnderlineToggleBinding.bind(holder.itemView)
        with(binding) {
            root.setOnClickListener(::onToggleClick)
            // When checked is true the row shows the activate-all label, otherwise the
            // deactivate-all label, and a click passes checked unchanged, so the receiver decides
            // what to switch.
            tvToggle.setText(if (checked) R.string.settings_activate_all else R.string.settings_deactivate_all)
            tvToggle.applyUnderline()
            vDivider.setVisibleOrGone(showDivider)
        }
    }

    private fun onToggleClick(view: View) {
        onClick.invoke(headerId, checked)
    }

}
