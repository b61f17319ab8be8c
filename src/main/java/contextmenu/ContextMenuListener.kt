package contextmenu

import at.upstream.common.ui.contextmenu.ContextMenuDialog

/**
 * Told which entry of a ContextMenuDialog was picked.
 */
interface ContextMenuListener {
    fun onItemSelected(item: ContextMenuDialog.ContextMenuItem)
}
