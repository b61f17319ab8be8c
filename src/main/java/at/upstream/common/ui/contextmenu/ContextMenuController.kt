/*
 * Builds the Epoxy models for a context menu: an optional title message, then one row per item,
 * each wired to the same listener. setContextItems replaces the stored title and items and
 * requests a rebuild, and Epoxy then calls buildModels to read them.
 */
package at.upstream.common.ui.contextmenu

import at.upstream.common.Text
import com.airbnb.epoxy.EpoxyController
import contextmenu.ContextMenuListener
import menu.MessageModel

class ContextMenuController(
    private val listener: ContextMenuListener? = null
) :
    EpoxyController() {
    private var items: List<ContextMenuDialog.ContextMenuItem> = emptyList()
    private var title: Text? = null

    override fun buildModels() {
        title?.let { model ->
            MessageModel().id("title").withText(model).addTo(this)
        }
        items.forEachIndexed { i, item ->
            ContextMenuItemModel()
                .id("item-$i")
                .withItem(item)
                .withClickListener(listener)
                // no divider below the last item
                .withShowDivider(i < items.size - 1)
                .addTo(this)
        }
    }

    fun setContextItems(items: List<ContextMenuDialog.ContextMenuItem>, title: Text? = null) {
        this.items = items
        this.title = title
        // Without this request, the new items would not appear until some other rebuild happened.
        requestModelBuild()
    }
}
