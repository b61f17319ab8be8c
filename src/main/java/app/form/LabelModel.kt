/*
 * Epoxy model for a label form field; bind writes the field's value, not a label, into the
 * TextView the holder finds by id.
 */
package app.form

import android.view.View
import android.view.ViewParent
import android.widget.TextView
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

data class LabelModel(
    val option: FormField.Label
) : EpoxyModelWithHolder<LabelModel.LabelHolder>() {

    override fun bind(holder: LabelHolder) {
        holder.text.text = option.value
    }

    override fun createNewHolder(parent: ViewParent) = LabelHolder()

    override fun getDefaultLayout(): Int = R.layout.item_form_field_label

    class LabelHolder : EpoxyHolder() {

        lateinit var view: View

        lateinit var text: TextView

        /**
         * Runs when Epoxy binds the holder to an inflated view; it caches the root and the text
         * view so bind needs no lookups.
         */
        override fun bindView(itemView: View) {
            view = itemView
            text = itemView.findViewById(R.id.text)
        }
    }
}
