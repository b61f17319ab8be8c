package menu

import android.widget.TextView
import at.upstream.common.Text
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModel

/**
 * Epoxy model of a plain text row; the context menu shows its title with it.
 */
open class MessageModel : EpoxyModel<TextView>() {

    var text: Text = Text.Empty

    override fun id(id: CharSequence?): MessageModel {
        super.id(id)
        return this
    }

    fun withText(text: Text): MessageModel {
        this.text = text
        return this
    }

    override fun getDefaultLayout(): Int = R.layout.item_menu_message

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = text.resolve(view.context)
    }
}
