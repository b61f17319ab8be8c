package app.ui.recyclerview

import android.view.View
import android.view.ViewParent
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 *  Epoxy model showing a fixed layout, with an optional click listener on the whole item.
 *
 *  @param onClick On click listener function.
 *  An empty function, like `{}`, would still enable clicks,
 *  while `null` will disable clicks, like `null` on [View.setOnClickListener].
 */
open class ClickableModel(
    @LayoutRes private val layoutRes: Int,
    private val onClick: (() -> Unit)? = null,
) : EpoxyModelWithHolder<ClickableModel.Holder>() {

    override fun getDefaultLayout(): Int = layoutRes

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    /**
     * Equality uses only layoutRes, not onClick, so two models that differ only in their click
     * listener compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        val that = other as ClickableModel
        return layoutRes == that.layoutRes
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + layoutRes.hashCode()
        return result
    }

    override fun bind(holder: Holder) {
        super.bind(holder)
        // Views are recycled, so the listener and clickability from a previous bind have to be
        // cleared here.
        if (onClick == null) {
            holder.view.setOnClickListener(null)
            // Clearing the listener does not reset clickable, so it is turned off explicitly.
            holder.view.isClickable = false
        } else {
            holder.view.setOnClickListener { onClick.invoke() }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var view: View

        override fun bindView(itemView: View) {
            this.view = itemView
        }
    }
}
