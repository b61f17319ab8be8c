/*
 * Builds a list of detail-action rows, one per action, with an inset elevated divider between
 * neighbours but none after the last. setDetailActions stores the actions and the listener and
 * then requests a build. It must run before any build, because the listener is lateinit.
 */
package at.upstream.citymobil.common.ui.dialog

import com.airbnb.epoxy.EpoxyController
import detailaction.DetailActionModel
import layout.margin.DividerModel
import app.ui.models.ClickActionListener
import models.DetailActionItemModel

class OfferDialogController : EpoxyController() {

    private lateinit var clickActionListener: ClickActionListener
    private var detailActions: Set<DetailActionModel> = emptySet()

    override fun buildModels() {
        detailActions.forEachIndexed { index, item ->
            DetailActionItemModel()
                .id("action-$index-${item.id}")
                .setDetailAction(item)
                .setClickListener(clickActionListener)
                .addTo(this)

            if (index < detailActions.size - 1) {
                DividerModel()
                    .marginEnd(16)
                    .marginStart(16)
                    .elevation(4f)
                    .id("divider-$index-${item.id}")
                    .addTo(this)
            }
        }
    }

    fun setDetailActions(
        detailActions: Set<DetailActionModel>,
        clickActionListener: ClickActionListener
    ) {
        this.detailActions = detailActions
        this.clickActionListener = clickActionListener
        requestModelBuild()
    }
}
