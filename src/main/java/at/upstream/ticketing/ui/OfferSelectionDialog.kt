/*
 * Full-screen dialog that lists offers through an OfferSelectionController. newInstance passes the
 * title, offers and click listener to configure, which keeps them as plain fields rather than
 * arguments. onViewCreated then builds the controller with that listener, attaches its adapter and
 * hands it the offers. Clicking addButton dismisses the dialog.
 */
package at.upstream.ticketing.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.offer.OfferClickListener
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

class OfferSelectionDialog : DialogFragment(R.layout.dialog_offer_selection) {

    lateinit var dialogController: OfferSelectionController
    var title: String? = null
    var listener: OfferClickListener? = null
    var offerItems = listOf<Offer>()
    private val bindingDelegate = viewBinding(OfferSelectionDialogBinder)
    private val binding by bindingDelegate

    private fun onCloseClicked(v: View?) {
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onStart() {
        super.onStart()
        // Setting the window layout to MATCH_PARENT on both axes makes the dialog fill the screen
        // each time it starts.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog that the system recreates has lost the title, offers and listener that
        // configure stored, so it closes instead of showing an empty list.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        // The listener is fixed when the controller is built here, so configure must run first;
        // later changes to the listener field do not reach the controller.
        dialogController = OfferSelectionController(listener)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setAdapterWithAutoDetach(dialogController.adapter)
        }
        dialogController.setOfferItems(offerItems, title)
        binding.addButton.setOnClickListener(::onCloseClicked)
    }

    fun configure(title: String?, contextItems: List<Offer>, listener: OfferClickListener?) {
        this.title = title
        offerItems = contextItems
        this.listener = listener
    }

    companion object {
        fun newInstance(title: String?, items: List<Offer>, listener: OfferClickListener?): OfferSelectionDialog {
            val dialog = OfferSelectionDialog()
            dialog.configure(title, items, listener)
            // The arguments bundle stays empty, and none of the configured values are stored in
            // it.
            dialog.arguments = Bundle()
            return dialog
        }
    }
}
