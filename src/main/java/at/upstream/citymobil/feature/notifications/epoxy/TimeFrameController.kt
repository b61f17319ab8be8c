/*
 * Builds Epoxy rows for a list of time frames, numbering them from 1 and passing each row the
 * click listener and the shared NotificationViewModel. Dividers sit under every row except the
 * last.
 */
package at.upstream.citymobil.feature.notifications.epoxy

import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.feature.notifications.NotificationViewModel

import app.notifications.TimeFrameItem
import app.notifications.TimeFrameModel

import com.airbnb.epoxy.EpoxyController

class TimeFrameController(
    private val callback: TimeFrameItem.TimeFrameClickListener,
    private val viewModel: NotificationViewModel
) : EpoxyController() {

    /**
     * Set only by setItems, which must run before the first build.
     */
    private lateinit var items: List<TimeFrame>

    override fun buildModels() {
        val lastItemPosition = items.size - 1

        items.forEachIndexed { index, timeFrame ->
            val isDividerVisible = index != lastItemPosition

            // Ids depend only on position, and setIndex gets the 1-based number, so the first time
            // frame shows 1.
            TimeFrameModel()
                .id("TimeFrameModel_$index") // must be set
                .setIndex(index + 1)
                .timeFrame(timeFrame)
                .setDividerVisible(isDividerVisible)
                .setCallback(callback)
                .viewModel(viewModel)
                .addTo(this)
        }
    }

    fun setItems(items: List<TimeFrame>) {
        this.items = items
        requestModelBuild()
    }
}
