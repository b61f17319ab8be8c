/*
 * Shows a video thumbnail row in an Epoxy list. bind shows the title, loads the thumbnail from
 * imageUrl with Picasso and toggles the divider. It also makes the whole row open the video's
 * watch page through an ACTION_VIEW intent built from videoId. The lateinit attributes must be set
 * before bind runs, or reading them throws.
 */
package app.common

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import app.offer.holder.ItemViewHolder
import app.ui.binding.ThumbnailItemBinding
import at.upstream.common.setVisibleOrInvisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.squareup.picasso.Picasso

@EpoxyModelClass
abstract class YoutubeVideoModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var videoId: String

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var title: String

    @EpoxyAttribute
    @JvmField
    var subtitle: String? = null

    @EpoxyAttribute
    @set:JvmSynthetic
    lateinit var imageUrl: String

    @EpoxyAttribute
    var showDivider: Boolean = false

    lateinit var binding: ThumbnailItemBinding

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = ThumbnailItemBinding.bind(holder.itemView)
        binding.tvTitle.text = title
        Picasso.get().load(imageUrl).into(binding.ivThumbnail)
        binding.vItemDivider.setVisibleOrInvisible(showDivider)

        // videoId is read when the row is clicked, not at bind time. The null options bundle
        // starts the activity with default options.
        binding.root.setOnClickListener {
            ContextCompat.startActivity(
                binding.root.context,
                Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$videoId")),
                null
            )
        }
    }
}
