/*
 * Full-screen dialog that shows pages in a snapping horizontal list, with a page indicator, a
 * close button and an optional "new" badge. Subclasses supply the pages and the badge visibility
 * by overriding the two open methods. onViewCreated reads both once and gives the pages to a
 * ContentPagerController, whose adapter backs the list. It then attaches one PagerSnapHelper to
 * both the list and the indicator.
 */
package at.upstream.citymobil.common.ui.dialog.content

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import app.ui.binding.CarouselBinding
import at.upstream.common.setVisibleOrGone
import at.upstream.common.setVisibleOrInvisible
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import intro.IntroPage

open class ContentPagerDialog : CancelableDialogFragment(R.layout.dialog_contentpager) {

    private val binding by viewBinding(CarouselBinding::bind)
    private lateinit var releaseNoteController: ContentPagerController

    open fun getContent(): List<IntroPage> = emptyList()

    open fun isNewBadgeVisible() = false

    // ------------------------------------------------
    // Lifecycle
    // ------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the style in onCreate means the full-screen style is in place before the dialog
        // is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        val content = getContent()
        // With no pages the dialog dismisses itself, but the setup below still runs with the empty
        // list.
        if (content.isEmpty()) {
            dismiss()
        }

        binding.run {
            releaseNoteController = ContentPagerController().also {
                rvContent.adapter = it.adapter
            }

            releaseNoteController.setItems(content)

            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(rvContent)
            // The indicator shares the list's snap helper to follow which page is current.
            circleIndicator.attachToRecyclerView(rvContent, snapHelper)

            // One page hides the indicator; two or more show it.
            circleIndicator.setVisibleOrGone(content.size > 1)

            // badge
            updateNewBadge()

            ivClose.setOnClickListener(::onCloseClick)
        }
    }

    // ------------------------------------------------
    // Tools
    // ------------------------------------------------

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun updateNewBadge() {
        // Invisible rather than gone, so the badge keeps its space in the layout either way.
        binding.cvNew.setVisibleOrInvisible(isNewBadgeVisible())
    }
}
