/*
 * Epoxy row that shows an icon, an info text and a wrapping strip of partner logos. bind rebuilds
 * the strip on every call. It clears the old image views, adds one square image per entry in
 * partners, and loads each logo with Glide from the file that partnerIcons maps to the entry's
 * code.
 */
package app.location

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.ui.binding.PartnersBinding2
import app.offer.holder.ItemViewHolder
import at.upstream.citymobil.api.model.location.DataSet
import at.upstream.common.dpToPx
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.flexbox.FlexboxLayout
import java.io.File

@EpoxyModelClass
abstract class PartnersModel : EpoxyModelWithHolder<ItemViewHolder>() {

    private lateinit var binding: PartnersBinding2

    @EpoxyAttribute
    lateinit var partners: List<DataSet>

    @EpoxyAttribute
    lateinit var partnerIcons: Map<String, File>

    @EpoxyAttribute
    @DrawableRes
    var iconRes: Int = R.drawable.ic_info

    @EpoxyAttribute
    var text: String? = null

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        val binding = PartnersBinding2.bind(holder.itemView)
        this.binding = binding

        binding.ivIcon.setImageResource(iconRes)
        // A null text falls back to the default info string resource.
        binding.tvText.text = text ?: binding.root.resources.getString(R.string.monitor_additional_location_groups_info)

        // Recycled views still hold the previous row's logos, so the children are removed before
        // any are added.
        binding.flPartners.removeAllViews()
        if (partners.isNotEmpty()) {
            binding.flPartners.setVisible()
            // 36 dp converted to pixels and used for both width and height. The params are built
            // once, before the loop.
            val size = 36.dpToPx()
            val imageLayoutParams = FlexboxLayout.LayoutParams(size, size)
            partners.forEach { dataSet ->

                val iconFile = partnerIcons[dataSet.code]
                ImageView(binding.root.context).also { imageView ->
                    imageView.contentDescription = dataSet.name
                    imageView.layoutParams = imageLayoutParams
                    binding.flPartners.addView(imageView)
                    // Logos fade in over 300 ms and are cropped to fill the square.
                    Glide.with(binding.root)
                            .load(iconFile)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .centerCrop()
                            .into(imageView)
                }
            }
        } else {
            binding.flPartners.setGone()
        }
    }
}
