package at.upstream.citymobil.common

import androidx.annotation.PluralsRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells accessibility how many entries the list holds ("n services").
 */
fun RecyclerView.setListItemHint(itemCount: Int, @PluralsRes pluralsRes: Int) {
    contentDescription = resources.getQuantityString(pluralsRes, itemCount, itemCount)
}
