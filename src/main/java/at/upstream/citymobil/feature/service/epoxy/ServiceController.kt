/*
 * Turns a list of service items into Epoxy rows; setItems stores the list and requests a rebuild,
 * then buildModels adds one row per item that passes clicks to the given handler.
 */
package at.upstream.citymobil.feature.service.epoxy

import com.airbnb.epoxy.EpoxyController
import app.services.ServiceItem
import serviceitem.ServiceItemModel

internal class ServiceController(private val clickHandler: (Int) -> Unit) : EpoxyController() {

    private var serviceItems = emptyList<ServiceItem>()

    override fun buildModels() {
        val lastIndex = serviceItems.lastIndex
        // Row ids come from item names, so names should be unique; with three items, rows 0 and 1
        // show a divider and row 2 does not.
        serviceItems.forEachIndexed { index, serviceItem ->
            ServiceItemModel()
                .id(serviceItem.name)
                .serviceItem(serviceItem)
                .clickListener(clickHandler)
                .showDivider(index != lastIndex)
                .addTo(this)
        }
    }

    fun setItems(items: List<ServiceItem>) {
        this.serviceItems = items
        requestModelBuild()
    }
}
