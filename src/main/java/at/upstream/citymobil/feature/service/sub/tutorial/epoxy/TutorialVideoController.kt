/*
 * Turns a list of playlist items into Epoxy models: one empty-state model with a message and image
 * when the list is empty, otherwise one video model per item. setItems stores the list and
 * requests a rebuild, and buildModels reads the lateinit list, so a build before the first
 * setItems call would fail.
 */
package at.upstream.citymobil.feature.service.sub.tutorial.epoxy

import android.content.Context
import app.common.TutorialVideoEmptyModel
import app.common.TutorialVideoModel
import at.upstream.citymobil.api.model.google.youtube.PlaylistItem
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyController

class TutorialVideoController(private val context: Context) : EpoxyController() {

    private lateinit var items: List<PlaylistItem>

    override fun buildModels() {
        when {
            items.isEmpty() -> {
                TutorialVideoEmptyModel()
                    .id("empty")
                    .setEmptyText(context.getString(R.string.error_no_tutorial_videos))
                    .setImageId(R.drawable.img_empty_default)
                    .addTo(this)
            }
            else -> {
                val lastIndex = items.lastIndex
                // Model ids come from the position, so the third item gets TutorialVideoModel_2,
                // and showDivider is false only at lastIndex.
                items.forEachIndexed { index, item ->
                    TutorialVideoModel()
                        .id("TutorialVideoModel_$index")
                        .setTitle(item.snippet.title)
                        .setDescription(item.snippet.description)
                        .setImageUrl(item.snippet.thumbnails.maxres.url)
                        .setVideoId(item.snippet.resourceId.videoId)
                        // no divider below the last video
                        .showDivider(index != lastIndex)
                        .addTo(this)
                }
            }
        }
    }

    fun setItems(items: List<PlaylistItem>) {
        this.items = items
        requestModelBuild()
    }
}
