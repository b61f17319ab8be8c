/*
 * Renders one selectable donation-project card in an Epoxy list. It binds the project's image,
 * header and subheader, and the selected flag decides the card foreground and the check icon.
 */
package app.donation.ui

import android.view.View
import androidx.core.content.ContextCompat
import at.upstream.citymobil.feature.tracking.donateyourdata.ProjectDialog
import at.upstream.linzmobil.R
import app.offer.holder.ItemViewHolder
import app.ui.binding.SelectableCardBinding
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ProjectCardModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Must be assigned before bind runs, because lateinit throws on first read otherwise.
     */
    @set:JvmSynthetic
    lateinit var project: ProjectDialog.DonateProject

    /**
     * Java callers see the getter as isSelected.
     */
    @get:JvmName("isSelected")
    var selected: Boolean = false

    /**
     * Also lateinit and read in bind, so it must be set first.
     */
    lateinit var onClickListener: View.OnClickListener

    private lateinit var binding: SelectableCardBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = SelectableCardBinding.bind(holder.itemView)
        binding.root.setOnClickListener(onClickListener)
        binding.imageView.setImageResource(project.resource)
        binding.header.text = project.header
        binding.subheader.text = project.subHeader
        // The unselected branch sets the foreground to null so a reused holder view does not keep
        // the highlight from an earlier selected bind.
        if (selected) {
            binding.cardView.foreground = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_cardview_selected)
            binding.checkIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_checkmark_in_circle_accent))
        } else {
            binding.cardView.foreground = null
            binding.checkIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_radio_thick_off_white))
        }
    }

}
