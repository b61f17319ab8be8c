/*
 * An Epoxy model that fills one content-pager page: page() stores the IntroPage, and bind copies
 * its image, title and description into the three views of item_content_page.
 */
package pages

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModel
import intro.IntroPage

/**
 * One page of the content pager: image, title and description of an IntroPage.
 */
class Callback : EpoxyModel<View>() {

    /**
     * Null until page() is called.
     */
    private var page: IntroPage? = null

    fun page(page: IntroPage): Callback = apply { this.page = page }

    override fun id(key: CharSequence?): Callback = apply { super.id(key) }

    override fun getDefaultLayout(): Int = R.layout.item_content_page

    override fun bind(view: View) {
        super.bind(view)
        // Without a page, bind returns before touching any view, so the views keep what they
        // showed before.
        val page = page ?: return
        view.findViewById<ImageView>(R.id.ivContentPageImage).setImageResource(page.image)
        view.findViewById<TextView>(R.id.tvContentPageTitle).setText(page.title)
        view.findViewById<TextView>(R.id.tvContentPageDescription).setText(page.description)
    }
}
