/*
 * Epoxy model that shows a header form field's label in a title TextView; it can be built from a
 * FormField.Header or from a title and key.
 */
package app.form

import android.view.View
import android.view.ViewParent
import android.widget.TextView
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

data class HeaderModel(
    val option: FormField.Header
) : EpoxyModelWithHolder<HeaderModel.HeaderHolder>() {

    /**
     * Wraps the title and key with FormField.header, so callers need not build the field
     * themselves; the key may be omitted.
     */
    constructor(title: String, key: String = "") : this(FormField.header(title, key))

    override fun bind(holder: HeaderHolder) {
        holder.title.text = option.label
    }

    override fun createNewHolder(parent: ViewParent) = HeaderHolder()

    override fun getDefaultLayout(): Int = R.layout.item_form_field_header

    class HeaderHolder : EpoxyHolder() {

        lateinit var view: View

        lateinit var title: TextView

        override fun bindView(itemView: View) {
            view = itemView
            title = itemView.findViewById(R.id.title)
        }
    }
}
