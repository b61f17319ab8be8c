/*
 * Shows a full-screen dialog asking the user to allow location access and reports the answer
 * through a ToggleViewModel scoped to the hosting activity, so the activity and any other holder
 * of that ViewModel see it. Allow writes true, while deny and cancelling write false, and the
 * dialog dismisses itself whenever the ViewModel's enabled stream emits. The ViewModel is obtained
 * in onCreate, before the view exists, because the click handlers and the subscription made in
 * onViewCreated both depend on it; the subscription is disposed in onDestroyView.
 */
package at.upstream.citymobil.feature.home

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import at.upstream.citymobil.common.ui.dialog.content.CancelableDialogFragment
import at.upstream.common.DisposableDelegate
import at.upstream.linzmobil.R
import app.ui.binding.LocationPermissionDialogBinding
import io.reactivex.rxjava3.disposables.Disposable
import app.state.ToggleViewModel

class LocationPermissionDialog : CancelableDialogFragment() {

    private var disposable: Disposable by DisposableDelegate()
    private lateinit var binding: LocationPermissionDialogBinding
    private lateinit var locationPermissionViewModel: ToggleViewModel

    private fun onAllowClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        locationPermissionViewModel.setEnabled(true)
    }

    private fun onDenyClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        locationPermissionViewModel.setEnabled(false)
    }

    /**
     * The emitted value is ignored, so any result, true or false, closes the dialog.
     */
    private fun dismissOnResult(@Suppress("UNUSED_PARAMETER") result: Boolean) {
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling the dialog counts as a refusal, the same as the decline button.
        locationPermissionViewModel.setEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
        val activity = requireActivity()
        locationPermissionViewModel =
            ViewModelProvider(activity).get(ToggleViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = LocationPermissionDialogBinding.inflate(inflater, null, false)
        .also {
            binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val product = getString(R.string.app_name)
        with(binding) {
            title.text = getString(R.string.location_permission_dialog_title, product)
            actionAgree.setOnClickListener(this@LocationPermissionDialog::onAllowClicked)
            actionDecline.setOnClickListener(this@LocationPermissionDialog::onDenyClicked)
        }

        disposable = locationPermissionViewModel
            .enabled
            .subscribe(this@LocationPermissionDialog::dismissOnResult)
    }

    companion object
}
