/*
 * Applies margins and an elevation, both given in dp, to a bound divider view. The class is
 * abstract. Each bind rebuilds the binding from the holder's view and writes both values from
 * scratch.
 */
package layout.margin

import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.offer.holder.ItemViewHolder
import app.ui.binding.ItemDividerBinding
import at.upstream.common.dpToPx
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class MarginElevationModel: EpoxyModelWithHolder<ItemViewHolder>() {

    /******************************************************
     *      START
     ******************************************************/
    var marginStart: Int = 0
    var marginEnd: Int = 0
    var marginTop: Int = 0
    var marginBottom: Int = 0
    var elevation: Float = 0f


    /******************************************************
     *      BIND
     ******************************************************/
    private lateinit var binding: ItemDividerBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ItemDividerBinding.bind(holder.itemView)

        //MARGIN
        val layoutParams = binding.itemDivider.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(marginStart.dpToPx(),
                                marginTop.dpToPx(),
                                marginEnd.dpToPx(),
                                marginBottom.dpToPx())

        binding.itemDivider.layoutParams = layoutParams

        //ELEVATION
        if(elevation != 0f){
            ViewCompat.setElevation(binding.root, elevation.dpToPx().toFloat())
        } else {
            // Resetting to 0 keeps a recycled view from holding on to the elevation that a
            // previous model gave it.
            ViewCompat.setElevation(binding.root, 0f)
        }
    }
}
