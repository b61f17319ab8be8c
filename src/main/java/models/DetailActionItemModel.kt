/*
 * An Epoxy row for one detail action: the caller sets the action and the listener through the
 * chained setters, bind fills the icon and title and wires the tap, and unbind removes the tap
 * handler again.
 */
package models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.models.ClickActionListener
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModel
import detailaction.DetailActionModel

/** One offered action (call, shop link, ticket) in the offer dialog: its icon and title; a tap hands it to the listener. */
open class DetailActionItemModel : EpoxyModel<View>() {

    /**
     * Both fields are lateinit, so bind throws if setDetailAction or setClickListener was not
     * called first.
     */
    private lateinit var detailAction: DetailActionModel
    private lateinit var clickListener: ClickActionListener

    override fun getDefaultLayout(): Int = R.layout.item_detail_action

    override fun id(id: CharSequence?): DetailActionItemModel {
        super.id(id)
        return this
    }

    fun setDetailAction(detailAction: DetailActionModel): DetailActionItemModel {
        this.detailAction = detailAction
        return this
    }

    fun setClickListener(clickListener: ClickActionListener): DetailActionItemModel {
        this.clickListener = clickListener
        return this
    }

    override fun bind(view: View) {
        super.bind(view)
        val icon = view.findViewById<ImageView>(R.id.ivDetailAction)
        // An icon set on the action itself wins; only when it is null does the row use the icon of
        // the action's type.
        detailAction.icon?.let { icon.setImageResource(it) } ?: icon.setImageResource(detailAction.detailActionType.icon)
        view.findViewById<TextView>(R.id.tvDetailAction).text = detailAction.title
        view.setOnClickListener { clickListener.onClick(detailAction) }
    }

    override fun unbind(view: View) {
        // Once unbound, the view no longer holds this model's listener and action.
        view.setOnClickListener(null)
        super.unbind(view)
    }
}
