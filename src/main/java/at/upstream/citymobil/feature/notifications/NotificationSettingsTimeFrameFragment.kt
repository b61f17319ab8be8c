/*
 * Lists the time frames of the subscription held in the activity-scoped NotificationViewModel, and
 * lets the user open one for editing, add a new one or delete the whole subscription. onAttach
 * injects dependencies and fetches the shared ViewModel. onViewCreated fills the
 * TimeFrameController and picks what the add button does based on the list size, and
 * onActivityCreated sets the activity title and the delete action. The edit destination is told
 * what to edit only through notificationViewModel.timeFrameId. Deletion runs through a
 * confirmation dialog, then an Rx call on the io scheduler, then handleDeleteResult on the main
 * thread.
 */
package at.upstream.citymobil.feature.notifications

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.notifications.TimeFrameItem
import app.ui.binding.TimeFramesBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.citymobil.feature.notifications.epoxy.TimeFrameController
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers

class NotificationSettingsTimeFrameFragment : BaseFragment(R.layout.fragment_notification_settings_time_frames),
    TimeFrameItem.TimeFrameClickListener {

    private val binding: TimeFramesBinding by viewBinding(TimeFramesBinding::bind)

    lateinit var notificationViewModel: NotificationViewModel
    lateinit var timeFrameController: TimeFrameController
    /**
     * Set in onActivityCreated and read only by the delete confirmation text, which can only be
     * reached through the action button configured there.
     */
    private lateinit var lineName: String

    private fun deleteSubscription(di: DialogInterface, i: Int) {
        // The disposable is kept in destroyDisposables. Results are observed on the main thread
        // because handleDeleteResult touches views and navigation.
        destroyDisposables += notificationViewModel.cancelSubscription().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleDeleteResult)
    }

    /**
     * The resource states are checked in the order error, loading, success, and a resource
     * matching none of them changes nothing.
     */
    private fun handleDeleteResult(resource: Resource<*>) {
        when {
            resource.isError -> {
                showProgress(false)
                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
            }
            resource.isLoading -> {
                showProgress(true)
            }
            resource.isSuccess -> {
                // After a successful cancellation this list screen is left; the progress bar is
                // hidden after the navigation call.
                findNavController().navigateUp()
                showProgress(false)
            }
        }
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun onDeleteClicked(view: View) {
        showDeleteConfirmation()
    }

    private fun showMaxTimeFramesDialog(view: View) {
        context?.let {
            AlertDialog.Builder(it).setMessage(R.string.notification_timeframe_max)
                .setPositiveButton(R.string.global_button_ok, ::dismissMaxDialog)
                .setCancelable(false)
                .create()
                .show()
        }
    }

    private fun dismissMaxDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun onAddTimeFrameClicked(view: View) {
        openNewTimeFrame()
    }

    private fun openNewTimeFrame() {
        // A null timeFrameId is the only thing that separates adding from editing, since
        // onTimeFrameClick navigates to the same destination with an id set.
        notificationViewModel.timeFrameId = null
        findNavController().navigate(R.id.action_notificationSettingsTimeFrameFragment_to_notificationSettingsEditTimeFrameFragment)
    }

    private fun showDeleteConfirmation() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(getString(R.string.notification_subscription_delete, lineName))
                .setPositiveButton(R.string.global_button_delete, ::deleteSubscription)
                .setNegativeButton(R.string.global_button_cancel, ::dismissDialog)
                .setCancelable(false)
                .create()
                .show()
        }
    }

    /**
     * Called with true for a null or empty list, which hides the spinner and the RecyclerView and
     * shows the hint group; false shows the list and hides the hint.
     */
    private fun updateListVisibility(empty: Boolean) {
        showProgress(false)
        binding.rvTimeFrames.setVisibleOrGone(!empty)
        binding.vgNotificationHint.setVisibleOrGone(empty)
    }

    private fun showProgress(visible: Boolean) {
        binding.pbNotification.setVisibleOrGone(visible)
    }

    override fun onTimeFrameClick(timeFrame: TimeFrame) {
        // The clicked frame's id is stored in the shared ViewModel before navigating, because the
        // action carries no arguments.
        notificationViewModel.timeFrameId = timeFrame.id
        findNavController().navigate(R.id.action_notificationSettingsTimeFrameFragment_to_notificationSettingsEditTimeFrameFragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val subscription = notificationViewModel.selectedSubscription
        // A missing subscription or topic gives an empty line name, so the title and descriptions
        // then start with just the separator text.
        lineName = subscription?.topic?.name ?: ""
        (activity as? BaseActivity)?.run {
            title = "$lineName: ${getString(R.string.notification_manage_messages)}"
            setTitleDescription("${getString(R.string.lines_detail_title)} $lineName. ${getString(R.string.notification_manage_messages)}")
            // The trash action button routes through onDeleteClicked to the confirmation dialog
            // rather than deleting at once.
            setActionButton(R.drawable.ic_trash, "${getString(R.string.lines_detail_title)} $lineName. ${getString(R.string.global_button_delete)}", { onDeleteClicked(it) }, getString(R.string.delete_line))
        }
    }

    /**
     * Component injection runs before the ViewModelProvider call and before super.onAttach, so
     * injected members such as viewModelFactory are set when the ViewModel is requested.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)

        // Scoped to the activity, so every screen of that activity asking for
        // NotificationViewModel gets this same instance and its selectedSubscription and
        // timeFrameId.
        notificationViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(NotificationViewModel::class.java)

        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val subscription = notificationViewModel.selectedSubscription

        timeFrameController = TimeFrameController(this, notificationViewModel)
        binding.rvTimeFrames.layoutManager = LinearLayoutManager(context)
        binding.rvTimeFrames.adapter = timeFrameController.adapter
        // This default listener stays in place when the subscription or its list is null or empty,
        // and is replaced below otherwise.
        binding.tvAddLines.setOnClickListener { onAddTimeFrameClicked(it) }

        val timeFrames = subscription?.timeFrames
        if (timeFrames != null) {
            timeFrameController.setItems(timeFrames)

            when {
                timeFrames.isEmpty() -> updateListVisibility(true)
                // With seven or more frames the add button shows the limit dialog instead of
                // opening the editor; for example, 7 frames block adding, while 6 still allow it.
                timeFrames.size >= 7 -> {
                    binding.tvAddLines.setOnClickListener {
                        showMaxTimeFramesDialog(it)
                    }
                    updateListVisibility(false)
                }
                else -> {
                    binding.tvAddLines.setOnClickListener {
                        onAddTimeFrameClicked(it)
                    }
                    updateListVisibility(false)
                }
            }
        } else {
            updateListVisibility(true)
        }

    }

}
