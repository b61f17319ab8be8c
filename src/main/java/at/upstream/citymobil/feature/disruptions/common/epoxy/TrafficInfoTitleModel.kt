/*
 * Binds a section heading into a TitleBinding2 view, using the lower-cased title as its content
 * description.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import app.ui.binding.TitleBinding2
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.offer.holder.ItemViewHolder
import java.util.Locale

@EpoxyModelClass
abstract class TrafficInfoTitleModel : EpoxyModelWithHolder<ItemViewHolder>() {

    private lateinit var binding: TitleBinding2

    @EpoxyAttribute
    var title: String? = null

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TitleBinding2.bind(holder.itemView)

        // A null title clears any text the recycled view already had and returns early.
        if (title == null) {
            binding.title.text = null
            binding.title.contentDescription = null
            return
        }

        binding.title.text = title
        // title is a mutable property, so Kotlin cannot smart-cast it after the null check, hence
        // the safe call. Lower-casing uses the device's default locale.
        binding.title.contentDescription = title?.lowercase(Locale.getDefault()).orEmpty()
    }
}
