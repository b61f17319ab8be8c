package at.upstream.citymobil.feature.notifications

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.feature.notifications.epoxy.SubscriptionController
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment
import at.upstream.common.viewBinding
import at.upstream.common.visibleOrGone
import at.upstream.linzmobil.R
import app.ui.binding.SubscriptionsBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.notifications.SubscriptionItem.SubscriptionClickListener
import rx.plusAssign
import timber.log.Timber

/**
 * Lists the user's current notification subscriptions. The view model is scoped to the activity,
 * so other notification screens share the same instance.
 */
@StabilityInferred(parameters = 0)
class NotificationSettingsFragment : BaseFragment(R.layout.fragment_notification_settings),
    SubscriptionClickListener {

    private val binding: SubscriptionsBinding by viewBinding(SubscriptionsBinding::bind)

    lateinit var notificationViewModel: NotificationViewModel

    lateinit var subscriptionController: SubscriptionController


    private fun onSubscriptionsError(error: Throwable) {
        Timber.e("lines/subscribedLines error: $error")
    }

    private fun onAddLinesClicked(view: View) {
        findNavController().navigate(R.id.action_notificationSettings_to_notificationSettingsSelectionFragment)
    }

    private fun onSubscriptionsResult(resource: Resource<List<Subscription>>) {
        // Branches are tried in order. A resource that matches none of them leaves the screen
        // unchanged.
        when {
            resource.isError -> {
                showContent(true)
                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
            }
            resource.isLoading -> showLoading(true)
            resource.isSuccess -> {
                // A missing or empty list counts as no subscriptions. The hint is shown and the
                // button offers to add lines instead of managing them.
                if (resource.data.isNullOrEmpty()) {
                    showContent(true)
                    binding.addLinesText.setText(R.string.abo_lines)
                } else {
                    subscriptionController.setItems(resource.value ?: emptyList())
                    showContent(false)
                    binding.addLinesText.setText(R.string.notification_manage_lines)

                }
            }
        }
    }


    // true shows the hint instead of the subscription list
    private fun showContent(show: Boolean) {
        // This always clears the spinner first, which also brings the add-lines text back.
        showLoading(false)
        binding.subscriptionsList.visibleOrGone(show.not())
        binding.notificationHint.visibleOrGone(show)
    }

    private fun showLoading(show: Boolean) {
        // The spinner and the add-lines text are never visible together.
        binding.progressBar.visibleOrGone(show)
        binding.addLinesText.visibleOrGone(show.not())
    }

    override fun onSubscriptionClick(subscription: Subscription) {
        // The id is stored on the shared view model before navigating, so it is held there for the
        // screen opened next.
        notificationViewModel.setSubscriptionId(subscription.id)
        findNavController().navigate(R.id.action_notificationSettings_to_notificationSettingsTimeFrameFragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? BaseActivity)?.run {
            this.setTitle(R.string.notification_manage_messages)
            this.hideToolbarAction()
        }
    }

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.notificationsComponent().injectNotificationSettings(this)
        // Injection on the line above must run before viewModelFactory is read here.
        // requireActivity() scopes the view model to the activity rather than to this fragment.
        notificationViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(NotificationViewModel::class.java)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fresh controller is built for each view, because the list view is recreated along with
        // it.
        subscriptionController = SubscriptionController(this)
        binding.subscriptionsList.run {
            layoutManager = LinearLayoutManager(this@NotificationSettingsFragment.context)
            adapter = subscriptionController.adapter
        }
        // Results arrive on the main thread because both callbacks touch views. The subscription
        // is disposed through destroyDisposables.
        destroyDisposables += notificationViewModel.subscriptionsState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ onSubscriptionsResult(it) }, { onSubscriptionsError(it) })

        binding.addLinesText.setOnClickListener(::onAddLinesClicked)

    }
}
