/*
 * Shows detail actions as a list in a full-screen dialog that closes on the close button or on a
 * tap on the root view. The actions and listener are held only in fields set through newInstance,
 * and onViewCreated hands them to a fresh OfferDialogController.
 */
package at.upstream.citymobil.common.ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CloseListBinding
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import detailaction.DetailActionModel
import app.ui.models.ClickActionListener

class OfferDialogFragment : DialogFragment(R.layout.dialog_offers) {

    companion object {
        fun newInstance(
            detailActions: Set<DetailActionModel>,
            clickListener: ClickActionListener
        ) = OfferDialogFragment().also {
            it.configure(detailActions, clickListener)
            // The bundle stays empty, and nothing is read back from it.
            it.arguments = Bundle()
        }
    }
    private val binding by viewBinding(OfferBindingFactory)

    private lateinit var offerDialogController: OfferDialogController
    private lateinit var detailActions: Set<DetailActionModel>
    private lateinit var clickListener: ClickActionListener

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Runs in onStart, after the dialog window exists, and stretches the window to match
            // its parent in both directions.
            it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // A dialog that the system recreates has lost the actions and listener that newInstance
        // handed it, so it closes instead of showing them.
        if (bundle != null) {
            // The state-loss variant lets the dismissal go through even after the state has been
            // saved.
            dismissAllowingStateLoss()
            return
        }

        offerDialogController = OfferDialogController()
        binding.itemsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.itemsList.adapter = offerDialogController.adapter
        // Reads the lateinit fields set by configure, so a fragment not created through
        // newInstance throws at this point.
        offerDialogController.setDetailActions(detailActions, clickListener)
        binding.closeButton.setOnClickListener { onCloseClicked(it) }

        // Taps that reach the root view outside the list and the button close the dialog as well.
        binding.root.setOnClickListener { onRootClicked(it) }
    }

    private fun onCloseClicked(it: View) {
        dialog?.dismiss()
    }

    private fun onRootClicked(it: View) {
        dialog?.dismiss()
    }

    private fun configure(
        detailActions: Set<DetailActionModel>,
        clickListener: ClickActionListener
    ) {
        this.detailActions = detailActions
        this.clickListener = clickListener
    }

    object OfferBindingFactory : (View) -> CloseListBinding {
        override fun invoke(p1: View) = CloseListBinding.bind(p1)
    }
}
