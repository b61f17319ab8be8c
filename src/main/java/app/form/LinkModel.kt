/*
 * Epoxy model for a link form field: it shows the label and makes the row clickable only when a
 * click handler was set through setOnClick.
 */
package app.form

import android.view.View
import android.view.ViewParent
import android.widget.TextView
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.common.disableClick
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

data class LinkModel(val option: FormField.Link) : EpoxyModelWithHolder<LinkModel.LinkHolder>() {

    private var onClick: (() -> Unit)? = null

    override fun bind(holder: LinkHolder) {
        holder.title.text = option.label
        onClick?.let {
            // Without a handler, disableClick is applied instead of leaving the row's earlier
            // click setup in place.
            holder.view.setOnClickListener { onClick?.invoke() }
        } ?: holder.view.disableClick()
    }

    override fun getDefaultLayout(): Int = R.layout.item_form_field_link

    override fun createNewHolder(parent: ViewParent): LinkHolder = LinkHolder()

    /**
     * Returns this so it can be chained while building the model; onClick is not a constructor
     * property, so it takes no part in data class equality.
     */
    fun setOnClick(onClick: (() -> Unit)?): LinkModel {
        this.onClick = onClick
        return this
    }

    class LinkHolder : EpoxyHolder() {

        lateinit var view: View

        lateinit var title: TextView

        override fun bindView(itemView: View) {
            view = itemView
            title = itemView.findViewById(R.id.title)
        }
    }
}
