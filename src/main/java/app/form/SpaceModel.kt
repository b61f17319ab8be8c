/*
 * Epoxy model for a spacer form field: the row's height is the field's size in dp, converted to
 * pixels at bind time.
 */
package app.form

import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

data class SpaceModel(
    val option: FormField.Space
) : EpoxyModelWithHolder<SpaceModel.SpaceHolder>() {

    override fun bind(holder: SpaceHolder) = with(holder.view) {
        val layoutParams = holder.view.layoutParams
        holder.view.resources.displayMetrics.let {
            // applyDimension scales by display density, e.g. size 8 on a density 2.0 screen gives
            // 16.0, which toInt truncates to 16 px.
            layoutParams.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                option.size.toFloat(),
                it
            ).toInt()
        }

        // Assigning layoutParams again makes the view request a new layout, so the changed height
        // takes effect.
        this.layoutParams = layoutParams
    }

    override fun createNewHolder(parent: ViewParent) = SpaceHolder()

    override fun getDefaultLayout(): Int = R.layout.item_form_field_space

    class SpaceHolder : EpoxyHolder() {

        lateinit var view: View

        override fun bindView(itemView: View) {
            view = itemView
        }
    }
}
