/*
 * Pairs a tooltip's seen-state key with the string resource it shows.
 */
package at.upstream.citymobil.tooltip

import androidx.annotation.StringRes

data class TooltipData(
    val key: String,
    @field:StringRes @param:StringRes val textResId: Int,
)
