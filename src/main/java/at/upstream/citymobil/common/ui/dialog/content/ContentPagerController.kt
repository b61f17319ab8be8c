/*
 * Epoxy controller that builds one Callback model per IntroPage. setItems replaces the list and
 * requests a rebuild.
 */
package at.upstream.citymobil.common.ui.dialog.content

import com.airbnb.epoxy.EpoxyController
import pages.Callback
import intro.IntroPage
import java.util.UUID

class ContentPagerController : EpoxyController() {
    private var content: List<IntroPage> = listOf()

    override fun buildModels() {
        content.forEach { item ->
            Callback()
                .id("releaseNote-" + UUID.randomUUID())
                .page(item)
                .addTo(this)
        }
    }

    fun setItems(content: List<IntroPage>) {
        this.content = content
        requestModelBuild()
    }
}
