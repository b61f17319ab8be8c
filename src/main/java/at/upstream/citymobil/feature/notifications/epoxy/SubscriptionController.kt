/*
 * Turns a list of subscriptions into Epoxy rows that share one click listener, with a divider
 * under every row except the last.
 */
package at.upstream.citymobil.feature.notifications.epoxy

import at.upstream.citymobil.api.model.notifications.Subscription

import app.notifications.SubscriptionItem
import app.notifications.SubscriptionModel

import com.airbnb.epoxy.EpoxyController

class SubscriptionController(private val callback: SubscriptionItem.SubscriptionClickListener) : EpoxyController() {

    /**
     * Must be set through setItems before any model build reads it.
     */
    private lateinit var items: List<Subscription>

    override fun buildModels() {
        // With three items this is 2, so rows 0 and 1 get dividers; an empty list builds no rows.
        val lastItemPosition = items.size - 1

        items.forEachIndexed { index, subscription ->
            val isDividerVisible = index != lastItemPosition

            SubscriptionModel()
                .id("SubscriptionModel_$index") // must be set
                .subscription(subscription)
                .setDividerVisible(isDividerVisible)
                .setCallback(callback)
                .addTo(this)
        }
    }

    fun setItems(items: List<Subscription>) {
        this.items = items
        requestModelBuild()
    }
}
