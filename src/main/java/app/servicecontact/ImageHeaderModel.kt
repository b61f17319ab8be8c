/*
 * Epoxy model that fills a header image view from a list of image resources. On each bind it
 * rebinds the view through HeaderBinding, asks the list for a PNG image suited to the view's
 * context, and hands that image's link to Glide. Glide then loads it with automatic disk caching,
 * a 300 ms cross-fade and centre cropping.
 */
package app.servicecontact

import app.offer.holder.ItemViewHolder
import app.ui.binding.HeaderBinding
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.ImageResource
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

@EpoxyModelClass
internal abstract class ImageHeaderModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Must be set before bind, since reading an uninitialised lateinit property throws.
     */
    @EpoxyAttribute @set:JvmSynthetic lateinit var headerImages: List<ImageResource>

    private lateinit var binding: HeaderBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = HeaderBinding.bind(holder.itemView)
        headerImages
                .getImageForDisplay(binding.root.context, ImageResource.Format.PNG)
                ?.link
                .let { url ->
                    Glide.with(binding.root.context)
                            .load(url)
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .centerCrop()
                            .into(binding.header)
                }
    }
}
