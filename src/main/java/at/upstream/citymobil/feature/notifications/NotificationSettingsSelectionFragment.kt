/*
 * Lets the user choose the lines to be notified about and submits the choice. It combines
 * topicsState and subscriptionsState from the activity-scoped view model. Once both succeed, it
 * fills topicsByName and selectedLines (topic name to subscribed flag) and renders the topics as
 * lines grouped by vehicle type. Line taps flip entries in selectedLines. Confirm compares the
 * checked names with the current subscriptions and either calls subscribeTopics or just navigates
 * up. Confirm starts disabled in onStart; a line tap or a failed submit enables it.
 */
package at.upstream.citymobil.feature.notifications

import app.lines.adapter.VehicleLinesAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.api.model.notifications.Topic
import at.upstream.common.Resource
import at.upstream.common.applyButtonStyle
import at.upstream.common.base.BaseActivity
import at.upstream.common.base.BaseFragment
import at.upstream.common.viewBinding
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import app.ui.binding.LinesListBinding2
import app.offer.holder.SpacingItemDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import app.lines.LineListener
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

@StabilityInferred(parameters = 0)
class NotificationSettingsSelectionFragment : BaseFragment(R.layout.fragment_notification_settings_selection),
    LineListener {

    private val binding: LinesListBinding2 by viewBinding(LinesListBinding2::bind)

    lateinit var notificationViewModel: NotificationViewModel

    /**
     * Both maps are keyed by topic name. That name is what the selection is matched against when
     * lines are built and toggled.
     */
    private var topicsByName = hashMapOf<String, Topic>()
    private var selectedLines = hashMapOf<String, Boolean>()

    private fun onConfirmClicked(view: View) = submitSelection()

    /**
     * Error outranks loading, and loading outranks success, so the list is shown only when both
     * Resources are Success.
     */
    private fun onSelectionsLoaded(pair: Pair<Resource<List<Topic>>, Resource<List<Subscription>>>) {
        val topics = pair.first
        val subscriptions = pair.second
        when {
            topics is Resource.Error || subscriptions is Resource.Error -> {
                showLinesError(true)
            }
            topics is Resource.Loading || subscriptions is Resource.Loading -> {
                showLoading(true)
            }
            topics is Resource.Success && subscriptions is Resource.Success -> {
                val topicsResult = topics.value
                when {
                    topicsResult.isNotEmpty() -> {
                        val subscriptionResult = subscriptions.value
                        val subscribedIds = subscriptionResult.map { subscription ->
                            subscription.topic.name
                        }
                        // toMap with a destination adds into the existing map and returns it.
                        // Entries from earlier emissions therefore stay. With earlier topics A and
                        // B and new topics B and C, the map holds A, B and C.
                        topicsByName = topicsResult.map { topic -> topic.name to topic }.toMap(topicsByName)
                        // A topic is true when some subscription has the same topic name. For
                        // topics A, B, C and a subscription to B, this gives A=false, B=true,
                        // C=false. The new values overwrite taps already stored for the same
                        // names.
                        selectedLines = topicsResult.map { topic -> topic.name to subscribedIds.contains(topic.name) }.toMap(selectedLines)
                        showLines(topicsByName, selectedLines)
                        showLinesError(false)
                    }
                    else -> showLinesError(true)
                }
            }
        }
    }


    private fun logSelectionError(error: Throwable) {
        Timber.e("lines/subscribedLines error: $error")
    }

    /**
     * An error re-enables confirm so the submission can be retried. A success leaves the screen.
     */
    private fun onSubmitResult(resource: Resource<*>) {
        when {
            resource.isLoading -> showLoading(true)
            resource.isError -> {
                showLoading(false)
                binding.tvConfirm.isEnabled = true
                Toast.makeText(context, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
            }
            resource.isSuccess -> findNavController().navigateUp()
        }
    }

    override fun onLineStopClicked(line: Line, item: Feature) {
        Timber.i("onLineStopClicked: $line")
    }

    private fun submitSelection() {
        // Further confirm taps have no effect until a line tap or a failed submit enables the
        // button again.
        binding.tvConfirm.isEnabled = false

        // Only names whose flag is true are sent.
        val linesToSubscribe = selectedLines.filterValues { isChecked -> isChecked }.keys.toList()

        // Only resubmit when the selection differs from the current subscriptions
        val subscriptionsSame =
            notificationViewModel.subscriptionsState.value?.value?.map { it.topic.name }?.toSet() == linesToSubscribe.toSet()

        // Both sides are compared as sets, so order does not matter. If subscriptionsState holds
        // no value, the left side is null and a submit always happens.
        if (subscriptionsSame.not()) {
            // Names with no matching Topic are dropped rather than failing the submit.
            val topics = linesToSubscribe.mapNotNull { id -> topicsByName[id] }
            destroyDisposables += notificationViewModel
                .subscribeTopics(topics)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onSubmitResult(it) }
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Builds one Line per topic from its name and mapped vehicle type. It keeps only metro, tram,
     * city bus and night bus, sorts them, and groups them by type; each line is marked checked
     * when its lineId is a selected key.
     */
    private fun showLines(topicsState: HashMap<String, Topic>, selectedState: HashMap<String, Boolean>) {
        Timber.i("showLines")
        val selected = selectedState.filter { it.value }
        val vehicleTypes = setOf(
            VehicleType.metro,
            VehicleType.tram,
            VehicleType.busCity,
            VehicleType.busNight
        )
        if (topicsState.isNotEmpty()) {
            val linesMap = mutableMapOf<VehicleType, MutableList<Pair<Line, Boolean>>>()
            // The type filter guarantees a non-null type, so the later !! holds. mutableMapOf
            // keeps insertion order, so the groups follow the first sorted line of each type.
            topicsState.entries
                .asSequence()
                .map {
                    Line(
                        it.value.name,
                        it.value.name,
                        it.value.mapVehicleType()
                    )
                }
                .filter { line ->
                    vehicleTypes.contains(line.type)
                }
                .sorted()
                .forEach { line ->
                    linesMap.getOrPut(line.type!!) { mutableListOf() }.add(
                        line to selected.containsKey(line.lineId)
                    )
                }
            val context = requireContext()
            binding.linesList.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            // A new adapter is set on every call, so later emissions replace the whole list.
            binding.linesList.adapter = VehicleLinesAdapter(linesMap, this)
            // The guard keeps the spacing decoration from stacking when showLines runs again.
            if (binding.linesList.itemDecorationCount == 0) {
                binding.linesList.addItemDecoration(
                    SpacingItemDecoration(
                        context,
                        1
                    )
                )
            }
            showLinesError(false)
        } else {
            showLinesError(true)
        }
    }

    private fun showLoading(show: Boolean) {
        binding.progressBar.setVisibleOrGone(show)
    }

    /**
     * Both states hide the progress bar. The confirm button and the error text are never visible
     * together.
     */
    private fun showLinesError(show: Boolean) {
        Timber.e("no lineDirection found")
        showLoading(false)
        binding.tvConfirm.setVisibleOrGone(show.not())
        binding.tvErrorLines.setVisibleOrGone(show)
    }

    /**
     * Any tap enables confirm, even one that brings the selection back to the current
     * subscriptions.
     */
    override fun onLineClicked(line: Line) {
        Timber.i("onLineClicked: $line")
        binding.tvConfirm.isEnabled = true
        // A missing or false entry becomes true and a true entry becomes false, so the first tap
        // on an unsubscribed line checks it. A null lineId throws.
        selectedLines[line.lineId!!] = selectedLines[line.lineId] != true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as BaseActivity).run {
            this.setTitle(R.string.notification_lines_title)
            this.hideToolbarAction()
        }
    }

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.notificationsComponent().injectNotificationSettingsSelection(this)
        notificationViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(NotificationViewModel::class.java)
        super.onAttach(context)
    }

    /**
     * Runs on every start, so confirm is disabled again after the fragment returns to the
     * foreground.
     */
    override fun onStart() {
        super.onStart()
        binding.tvConfirm.setOnClickListener(::onConfirmClicked)
        binding.tvConfirm.applyButtonStyle()
        binding.tvConfirm.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // combineLatest emits a pair only after both streams have emitted, then again on each
        // later emission of either one.
        destroyDisposables += Observables.combineLatest(
            notificationViewModel.topicsState,
            notificationViewModel.subscriptionsState
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(::onSelectionsLoaded, ::logSelectionError)
    }
}
