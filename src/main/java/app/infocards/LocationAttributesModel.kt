/*
 * Epoxy row model that shows one location attribute as an icon, a label and a value, with the
 * value shown either as plain text or as HTML in a WebView. On bind it picks the icon and label
 * from the attribute's name and the first vehicle in vehicles, then formats the value. The
 * attribute's type decides between the HTML path and the plain-text path, and each path sets an
 * accessibility description built from the label and the value. The binding field is reassigned on
 * every bind, and both show methods use it, so they only work after bind.
 */
package app.infocards

import android.view.View
import app.offer.holder.ItemViewHolder
import app.ui.binding.MonitorDetailBinding
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributeProperty
import at.upstream.citymobil.common.LocationAttributesUtil
import at.upstream.citymobil.common.describe
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LocationAttributesModel : EpoxyModelWithHolder<ItemViewHolder>() {

    var property: LocationAttributeProperty? = null

    var vehicles: Map<String, CarSharingVehicle>? = null

    lateinit var binding: MonitorDetailBinding

    /**
     * Shows only the pair's first element, as text, and hides the WebView. The view parameter is
     * not used.
     */
    fun showPlainText(view: View, text: Pair<String?, String?>) {
        binding.wvMonitorDetail.setGone()
        binding.tvMonitorDetail.setVisible()
        binding.tvMonitorDetail.text = text.first
    }

    /**
     * Shows the WebView and wraps the fragment in a minimal page whose table font size follows the
     * WebView's default size, set to 14 px. An empty string leaves the WebView visible without
     * loading anything new.
     */
    fun showHtml(view: View, html: String) {
        binding.wvMonitorDetail.setVisible()
        binding.tvMonitorDetail.setGone()
        if (html.isNotEmpty()) {
            binding.wvMonitorDetail.settings.defaultFontSize = 14
            binding.wvMonitorDetail.loadDataWithBaseURL(
                null,
                "<HTML><HEAD> <style> table, th, td{ font-size: ${binding.wvMonitorDetail.settings.defaultFontSize}px; text-align: left;} em { font-size: 75%;}</style></HEAD><body>$html</body></HTML>",
                "text/html",
                "UTF-8",
                null
            )
        }
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = MonitorDetailBinding.bind(holder.itemView)

        val name = property?.name
        val vehicle = vehicles?.values?.firstOrNull()
        // When the util returns null, the row falls back to the info icon with no label.
        val iconAndLabel: Pair<Int, Int?> = LocationAttributesUtil.getIconAndLabel(name, vehicle)
            ?: Pair(R.drawable.ic_info, null)
        binding.ivDetailListIcon.setImageResource(iconAndLabel.first)
        val labelRes = iconAndLabel.second
        val label = if (labelRes != null) {
            binding.root.context.getString(labelRes) ?: ""
        } else ""

        val value = LocationAttributesUtil.formatValue(property, binding.root.context)
        // Only the type "html" takes the WebView path, and its accessibility text passes the HTML
        // through describe.
        if (property?.type == "html") {
            showHtml(binding.root, value.first ?: "")
            binding.root.contentDescription = "$label, ${describe(value.first)}"
        } else {
            showPlainText(binding.root, value)
            // The spoken text prefers the pair's second element and falls back to the first.
            binding.root.contentDescription = "$label, ${value.second ?: value.first}"
        }

    }
}
