package models

import android.view.ViewParent
import app.offer.holder.ItemViewHolder
import app.ui.models.ClickActionListener
import app.ui.models.OfferItemModel
import at.upstream.linzmobil.R
import detailaction.DetailActionModel

/**
 * One offered action (call, shop link, ticket) as a row of the offers dialog.
 */
class DetailActionItemModel : OfferItemModel() {

    override fun getDefaultLayout(): Int = R.layout.item_detail_action

    override fun createNewHolder(parent: ViewParent): ItemViewHolder = ItemViewHolder()

    override fun id(key: CharSequence?): DetailActionItemModel = apply { super.id(key) }

    fun setDetailAction(detailAction: DetailActionModel) = apply { detailActionModel = detailAction }

    fun setClickListener(listener: ClickActionListener) = apply { clickActionListener = listener }
}
