/*
 * Shows a full-screen dialog where the user picks at most one donation project and reports the
 * choice through onProjectSelected. onViewCreated creates the controller, attaches its adapter,
 * loads every DonateProject with nothing selected and adds snapping. Confirming hands the selected
 * id, or null, to the callback and closes the dialog. The close icon only closes it.
 */
package at.upstream.citymobil.feature.tracking.donateyourdata

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearSnapHelper
import app.ui.binding.DonateDataBinding
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

class ProjectDialog : DialogFragment(R.layout.dialog_donate_your_data) {

    /**
     * The caller sets this before the user confirms. If it is null, the choice is dropped.
     */
    var onProjectSelected: ((projectID: String?) -> Unit)? = null

    val binding: DonateDataBinding by viewBinding(DonateDataBinding::bind)

    /**
     * Assigned in onViewCreated, so reading it earlier throws.
     */
    lateinit var projectController: ProjectController

    private fun onConfirmClicked(v: View) {
        onProjectSelected?.invoke(projectController.selectedProject?.id)
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is shown, so the match-parent size is applied
        // here and not in onCreate.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        projectController = ProjectController()
        binding.donateyourdataView.adapter = projectController.adapter
        projectController.setItems(DonateProject.values().asList(), null)
        // After a fling, the list settles on the project card nearest the center.
        LinearSnapHelper().attachToRecyclerView(binding.donateyourdataView)

        binding.btnAgree.setOnClickListener(this::onConfirmClicked)
        binding.ivClose.setOnClickListener(this::onCancelClicked)
    }

    enum class DonateProject(
        val id: String,
        @DrawableRes val resource: Int,
        val header: String,
        val subHeader: String
    ) {
        ;
    }

}
