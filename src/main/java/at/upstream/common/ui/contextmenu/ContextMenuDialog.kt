/*
 * Shows a full-screen dialog fragment that lists context menu entries through a
 * ContextMenuController. newInstance calls initialize, which stores the title, items and listener
 * in plain fields before the fragment is shown. onViewCreated then gives those values to a new
 * controller that is attached to the list. Tapping the close icon or the background dismisses the
 * dialog.
 */
package at.upstream.common.ui.contextmenu

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.linzmobil.R
import at.upstream.common.Text
import at.upstream.common.setAdapterWithAutoDetach
import contextmenu.ContextMenuListener

class ContextMenuDialog : DialogFragment(R.layout.dialog_context_menu) {
    private var title: Text? = null
    private var listener: ContextMenuListener? = null
    private lateinit var dialogController: ContextMenuController
    private var items: List<ContextMenuItem> = emptyList()

    /**
     * Both click handlers dismiss through the dialog and do nothing when dialog is null.
     */
    private fun onCancelClicked(v: View) = dialog?.dismiss()
    private fun onBackgroundClicked(v: View) = dialog?.dismiss()

    companion object {
        fun newInstance(
            title: Text?,
            items: List<ContextMenuDialog.ContextMenuItem>,
            listener: ContextMenuListener?
        ): ContextMenuDialog {
            val instance = ContextMenuDialog()
            instance.initialize(title, items, listener)
            // The bundle stays empty because the title, items and listener live only in fields,
            // which is why a recreated dialog closes itself in onViewCreated.
            instance.arguments = Bundle()
            return instance
        }
    }

    fun initialize(
        title: Text?,
        contextItems: List<ContextMenuItem>,
        listener: ContextMenuListener?
    ) {
        this.title = title
        this.items = contextItems
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ContextMenuDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to the whole screen, so the root view covers it and its click
        // handler receives taps around the list.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog that the system recreates has lost the title, items and listener that
        // initialize stored, so it closes instead of showing an empty menu.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        dialogController = ContextMenuController(listener)

        with(view.findViewById<RecyclerView>(R.id.context_menu_list)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The controller's adapter is attached first, then setContextItems requests the model
            // build that fills the list.
            setAdapterWithAutoDetach(dialogController.adapter)
            dialogController.setContextItems(items, title)
        }
        view.findViewById<ImageView>(R.id.context_menu_close).setOnClickListener(this::onCancelClicked)
        // A tap on the root view itself dismisses the dialog, the same as the close icon.
        view.setOnClickListener(this::onBackgroundClicked)
    }

    class ContextMenuItem(
        val id: String,
        val name: String,
        @DrawableRes val icon: Int? = null
    )
}
