/*
 * Treats a view as visible only when it and every View ancestor are VISIBLE with no layout
 * pending.
 */
package at.upstream.citymobil.tooltip

import android.view.View

internal val View.isVisibleToUser: Boolean
    get() = isFullyVisible

private val View.isFullyVisible: Boolean
    get() = generateSequence(this) { it.parent as? View }
        .all { it.visibility == View.VISIBLE && !it.isLayoutRequested }
