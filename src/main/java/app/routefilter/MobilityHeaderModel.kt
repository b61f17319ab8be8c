/*
 * Holds a transport mode filter group with callbacks to read and write its selection; the default
 * random uuid makes separately built instances unequal.
 */
package app.routefilter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.upstream.route.TransportMode
import java.util.UUID

data class MobilityHeaderModel(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val allFilterOptions: List<TransportMode>,
    val getCurrentSettings: () -> List<TransportMode>,
    val onSettingsChanged: (List<TransportMode>) -> Unit,
    val isExpanded: Boolean = false,
    val uuid: String = UUID.randomUUID().toString()
) {

}
