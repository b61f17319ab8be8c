package at.upstream.citymobil.feature.notifications

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.notifications.Message
import app.ui.binding.FragmentNotificationOverviewBinding
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import rx.extensions.a_2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * [NotificationOverviewFragment] displays an overview of all received notifications and allows to
 * navigate to the settings screen
 */
class NotificationOverviewFragment : BaseFragment(R.layout.fragment_notification_overview) {

  private val binding by viewBinding(FragmentNotificationOverviewBinding::bind)

  lateinit var notificationViewModel: NotificationViewModel

  /** The controller used to set items for the recycler view */
  private lateinit var notificationController: NotificationController
  private var isFirstLoad = true

  private fun handleCombinedResources(combinedResources: Pair<Resource<List<Message>>, Resource<List<Line>>>) {
    val notifications = combinedResources.first
    val subscribedLines = combinedResources.second

    // on error show error and return
    if (notifications.isError || subscribedLines.isError) {
      // show the empty state together with an error toast
      setEmptyStateVisible(true)
      Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
      return
    }

    // show loading state if any resource is loading
    if (notifications.isLoading || subscribedLines.isLoading) {
      setLoadingVisible(true)
      return
    }

    // If both resources are successful, show the available notifications or handle the empty cases.
    if (notifications.isSuccess && subscribedLines.isSuccess) {
      when {
        // If there are any notifications, they are shown whatever the subscription state is.
        notifications.data.orEmpty().isNotEmpty() -> {
          notificationController.setItems(notifications.value.orEmpty())
          setEmptyStateVisible(false)
        }
        // With no notifications and no subscribed lines, the first load opens the settings. A
        // later load with still no lines leaves the screen.
        subscribedLines.data?.isEmpty() == true && isFirstLoad -> {
          // no lines subscribed on first load: open the notification settings
          findNavController().navigate(R.id.action_notificationOverviewFragment_to_notificationSettingsFragment)
        }
        subscribedLines.data?.isEmpty() == true -> {
          // still no lines subscribed after returning from the settings: leave the screen
          activity?.onBackPressed()
        }
        else -> {
          // fallback case. Could happen when resources return null on success.
          setEmptyStateVisible(true)
        }
      }

      // isFirstLoad only turns false after both resources succeed, so errors and loading never use
      // up the first-load navigation.
      if (isFirstLoad) {
        isFirstLoad = false
      }
    }
  }

  private fun handleLinesError(error: Throwable) {
    Timber.e("lines/subscribedLines error: $error")
  }

  private fun setEmptyStateVisible(visible: Boolean) {
    // hide loading spinner
    setLoadingVisible(false)
    // The list and the hint are never visible together, and the spinner is hidden either way.
    binding.rvNotifications.setVisibleOrGone(!visible)
    binding.vgNotificationHint.setVisibleOrGone(visible)
  }

  private fun setLoadingVisible(visible: Boolean) {
    binding.pbNotification.setVisibleOrGone(visible)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (activity as? BaseActivity)?.apply {
      setTitle(R.string.sidemenu_button_notifications)
      setActionIcon(
        R.drawable.ic_settings,
        R.string.notification_manage_messages
      ) {
        findNavController().navigate(R.id.action_notificationOverviewFragment_to_notificationSettingsFragment)
      }
    }
  }

  override fun onAttach(context: Context) {
    val application = requireActivity().application
    (application as App)
      .appComponent
      .fragmentComponent()
      .inject(this)

    // Injection must come first because viewModelFactory is needed here. The activity scope shares
    // this view model with other fragments of the same activity.
    notificationViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
      .get(NotificationViewModel::class.java)
    super.onAttach(context)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A new controller and adapter are made for each view, since the old view is gone.
    notificationController = NotificationController()

    binding.rvNotifications.layoutManager = LinearLayoutManager(context)
    binding.rvNotifications.adapter = notificationController.adapter

    // combineLatest only emits once both sources have emitted, then again on every change of
    // either.
    a_2.a(
      destroyDisposables,
      Observables.combineLatest(notificationViewModel.messages, notificationViewModel.subscriptionsState)
        .b0(AndroidSchedulers.mainThread())
        .y0(Schedulers.b())
        .v0(
          ::handleCombinedResources,
          ::handleLinesError
        )
    )
  }
}
