/*
 * Shows the departures of one line at a stop for a chosen day, with a direction toggle, day
 * navigation and the disruptions that affect that line. The repository's selected departure
 * supplies the line shown in the header. On resume, the shared view model's detail state is
 * combined with the line's disruptions, mapped, and rendered as a list, a spinner or an error.
 * Every date change goes through setSelectedTime, which resets the state to loading and asks the
 * view model to reload. A 40-second ticker also triggers reloads. The last mapped departures and
 * disruptions are kept in fields so that a direction toggle can redraw without a new request.
 */
package at.upstream.citymobil.feature.departure.detail

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import at.upstream.citymobil.App
import at.upstream.citymobil.api.mapper.LocationDetailMapper
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.DirectionUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.common.splitByAll
import at.upstream.citymobil.common.ui.DatePickerActivity
import app.ui.binding.DepartureListBinding
import at.upstream.citymobil.feature.departure.detail.epoxy.DepartureDetailController
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.model.ui.departure.DepartureUiModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.citymobil.repository.LineRepository
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.common.DateUtil
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.setGone
import at.upstream.common.setInvisible
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

import timber.log.Timber

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import app.departure2.DepartureItem
import app.departure2.DepartureStopItem
import app.departure2.DepartureViewModel
import app.lines.LineListener
import app.disruptions.TrafficInfoListener

/**
 * Gets line toggle callbacks through LineListener and taps on disruptions through
 * TrafficInfoListener; the controller renders both in the list.
 */
class DepartureDetailFragment : BaseFragment(R.layout.fragment_departure_detail), LineListener, TrafficInfoListener {

    private val binding: DepartureListBinding by viewBinding(DepartureListBinding::bind)

    /**
     * Obtained from the activity's ViewModelProvider, so this instance and its detailState relay
     * are shared with every fragment of the same activity.
     */
    private lateinit var departureViewModel: DepartureViewModel

    @Inject
    lateinit var lineRepository: LineRepository

    @Inject
    lateinit var disruptionRepository: TrafficInfoRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    private lateinit var controller: DepartureDetailController

    /**
     * Last departure with data from the repository; it supplies the header line and the title
     * passed to the mapper, and it keeps its old value while later emissions carry no data.
     */
    private var lineData: DepartureStopItem? = null
    /**
     * Last successfully mapped departures, keyed by direction name; onLineClicked and the
     * single-direction check in setLineTitle read it.
     */
    private var departureData: DepartureItem? = null
    private var disruptions: List<TrafficInfoUiModel> = emptyList()
    /**
     * Epoch milliseconds of the day being shown; it starts at the moment the fragment is created
     * and survives pause and resume.
     */
    private var selectedTime: Long = System.currentTimeMillis()

    override fun onAttach(context: Context) {
        // Injection runs before the view model is fetched and before super.onAttach, because
        // ViewModelProvider reads viewModelFactory.
        requireActivity()
            .application
            .let { it as App }
            .let { app -> app.appComponent.fragmentComponent() }
            .let { di -> di.inject(this) }

        departureViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        ).get(DepartureViewModel::class.java)

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = DepartureDetailController()
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(
            screenName = "DepartureDetail",
            screenClass = javaClass.simpleName
        )
        // The first tick fires 40 s after resume, not at once, because setSelectedTime below
        // already requests a load; interval emits on RxJava's computation scheduler.
        pauseDisposables += Observable.interval(40L, 40L, TimeUnit.SECONDS)
            .subscribe(
                this::onTick,
                this::logTickError
            )

        // combineLatest emits only after both sources have emitted, so nothing is drawn until the
        // selected departure has a line and its disruption list arrives; after that, a change on
        // either side redraws.
        pauseDisposables += Observables.combineLatest(
            departureViewModel.detailState,
            observePlannedDisruptions()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onDataCombined,
                this::logDisruptionError
            )

        // Reloads for the remembered time and refreshes the date label each time the fragment
        // comes back to the front.
        setSelectedTime(selectedTime)
    }

    /**
     * Pushing loading here means a later resume starts from the spinner instead of showing
     * departures from before the stop.
     */
    override fun onStop() {
        super.onStop()
        // reset the departures to loading
        departureViewModel.detailState.accept(Resource.loading(null))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subscribed once per view, unlike the resume subscriptions, so lineData is filled before
        // combined data arrives.
        destroyDisposables += departureRepository.selectedDeparture
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onDepartureLoaded,
                this::logLoadError
            )

        with(binding) {
            rvDepartureDetail.layoutManager = LinearLayoutManager(activity)
            rvDepartureDetail.adapter = controller.adapter
            rvDepartureDetail.setHasFixedSize(false)

            ivEarlier.setOnClickListener(this@DepartureDetailFragment::onEarlierClicked)
            ivLater.setOnClickListener(this@DepartureDetailFragment::onLaterClicked)
            date.setOnClickListener(this@DepartureDetailFragment::onDatePickerClicked)
            tvErrorDeparturesReload.setOnClickListener(this@DepartureDetailFragment::onReloadClicked)
        }
    }

    /**
     * Hides the parents of the earlier and later buttons, which removes the whole navigation row
     * while loading.
     */
    private fun setNavigationVisible(visible: Boolean) {
        (binding.ivEarlier.parent as View).setVisibleOrGone(visible)
        (binding.ivLater.parent as View).setVisibleOrGone(visible)
    }

    /**
     * The list is hidden in both cases; visible=false leaves only the spinner, and visible=true
     * shows the error group instead.
     */
    private fun setErrorVisible(visible: Boolean, showButton: Boolean) {
        binding.rvDepartureDetail.setInvisible()
        binding.pbDepartureDetail.setVisibleOrGone(!visible)
        binding.vgErrorDepartures.setVisibleOrGone(visible)
        binding.tvErrorDeparturesReload.setVisibleOrGone(visible && showButton)
    }

    /**
     * Order matters: loading is published before the reload request, so the spinner appears before
     * any new result.
     */
    private fun setSelectedTime(newTime: Long) {
        departureViewModel.detailState.accept(Resource.loading(null))
        selectedTime = newTime
        departureViewModel.requestReload(selectedTime)

        val localDate: LocalDate = Instant.ofEpochMilli(selectedTime)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()

        binding.date.text = DateUtil.formatLocalDate(requireContext(), localDate, DateUtil.DatePattern.FULL)

        // Earlier is enabled only when the selected time lies after 23:59:59 today, so it cannot
        // go back past today.
        binding.ivEarlier.isEnabled = !isAtLatestDay()
    }

    /**
     * Only called after the hasLine filter in observePlannedDisruptions, so the non-null assertion
     * holds there.
     */
    private fun getLine(resource: Resource<DepartureStopItem>): Line = resource.value?.line!!

    private fun hasLine(resource: Resource<DepartureStopItem>): Boolean = resource.value?.line != null

    /**
     * Each list the repository emits for the line is narrowed through filterDisruptions;
     * flatMapSingle keeps the order in which lists arrive.
     */
    private fun fetchLineDisruptions(line: Line?): Observable<List<TrafficInfoUiModel>> {
        return disruptionRepository.trafficInfoForLine(line)
            .flatMapSingle { filterDisruptions(line, it) }
    }

    private fun filterDisruptions(
        line: Line?,
        allDisruptions: List<TrafficInfoUiModel>
    ): Single<List<TrafficInfoUiModel>> {
        // Keeps disruptions whose category is not excluded and whose line list contains this
        // line's id; for an empty input it yields an empty list.
        return Observable.fromIterable(allDisruptions)
            .filter { it.isVisibleCategory() }
            .filter { it.lineMatches(line) }
            .toList()
    }

    private fun TrafficInfoUiModel.isVisibleCategory(): Boolean =
        !TrafficInfoUtil.excludedCategoryIds().contains(categoryId)

    private fun TrafficInfoUiModel.lineMatches(line: Line?): Boolean {
        // A disruption without any lines never matches.
        val disruptionLines = lines ?: return false
        return disruptionLines.any { disruptionLine -> disruptionLine.lineId == line?.lineId }
    }

    /**
     * Toggles direction: it takes the first direction key that differs from the repository's
     * current direction, flips the repository state and redraws from cached data. With keys {H, R}
     * and current H it shows R; with only {H} and current H it returns without change.
     */
    override fun onLineClicked(line: Line) {
        val data = departureData ?: return

        Timber.d("onLineClicked: $line")

        val currentDisplayed = data.departureUiModels.keys
            .firstOrNull { it != lineRepository.getDirectionState().value?.name }
            ?: return

        lineRepository.onDirectionChanged()

        showDepartures(data, DirectionUtil.parseDirection(currentDisplayed), disruptions)
    }

    override fun onLineStopClicked(line: Line, item: Feature) {
        Timber.d("onLineStopClicked: $item")
    }

    private fun logTickError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun onTick(ignored: Long) {
        Timber.d("departure tick() ")
        departureViewModel.requestReload(selectedTime)
    }

    private fun logDisruptionError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * Maps the raw response with the header line's title, then picks success, loading, or any
     * other case as an error.
     */
    private fun onDataCombined(lineAndDisruptions: Pair<Resource<LocationDetailResponse>, List<TrafficInfoUiModel>>) {
        val (departureResource, disruptions) = lineAndDisruptions
        val resource = LocationDetailMapper.mapResource(departureResource, lineData?.line?.title)
        when (resource) {
            is Resource.Success -> {
                setNavigationVisible(true)
                // Cached so that onLineClicked can switch direction without a new request.
                departureData = resource.value
                this.disruptions = disruptions

                val data = resource.value

                // display the right stop
                val activeButton = lineRepository.getDirectionState().value

                // Uses the direction chosen in the line repository; with none set, showDepartures
                // picks a default.
                showDepartures(data, activeButton ?: Line.Direction.UNKNOWN, disruptions)
            }
            is Resource.Loading -> {
                // hide everything with a spinner
                setNavigationVisible(false)
                setErrorVisible(visible = false, showButton = false)
            }
            else -> {
                setNavigationVisible(true)
                // The reload button is hidden only when the mapped value exists and has no
                // direction entries; a missing value (null != true) still shows it.
                setErrorVisible(visible = true, showButton = resource.value?.departureUiModels?.isEmpty() != true)
            }
        }
    }

    private fun onDepartureLoaded(resource: Resource<DepartureStopItem>) {
        // Loading or error emissions without data leave the previous lineData in place.
        if (resource.hasData) {
            lineData = resource.data!!
        }
    }

    private fun logLoadError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * Shows the list and hides the spinner and error, then renders the chosen direction's
     * departures together with the disruptions.
     */
    private fun showDepartures(
        data: DepartureItem,
        direction: Line.Direction?,
        disruptions: List<TrafficInfoUiModel>
    ) {
        binding.run {
            rvDepartureDetail.setVisible()
            pbDepartureDetail.setGone()
            vgErrorDepartures.setGone()
            llDepartureDetail.setVisible()
        }

        // An unknown or null direction falls back to H when there is an H entry, else R. For keys
        // {"R"} and UNKNOWN the result is "R".
        val selectedDirection = when {
            direction == Line.Direction.UNKNOWN || direction == null -> {
                when {
                    data.departureUiModels[Line.Direction.H.name] != null -> Line.Direction.H
                    else -> Line.Direction.R
                }
            }
            else -> direction
        }.name

        // Keys are the direction enum names, so a direction with no entry gives null and takes the
        // empty branch below.
        val predictions: DepartureUiModel? = data.departureUiModels[selectedDirection]

        if (predictions != null) {
            showFirstLast(predictions)
            val headerItem = predictions.departureDetails.firstOrNull()
            // The header destination comes from the first departure's towards value.
            setLineTitle(headerItem?.towards)
            controller.setItem(
                disruptions,
                predictions,
                this@DepartureDetailFragment
            )
        } else {
            showFirstLast(null)
            setLineTitle(null)
            // The empty model still lets the controller show the disruptions with no departures.
            controller.setItem(disruptions, DepartureUiModel.empty(), this)
        }
    }

    /**
     * Builds the header only when a line is known; otherwise the whole header is hidden.
     */
    private fun setLineTitle(towards: String?) {
        lineData?.line?.let { line ->
            val destinationDivider = listOf(" ", "-", "/", "+")
            // Each piece from splitByAll is lowercased and its first letter title-cased, then
            // appended with nothing added, so "HAUPTBAHNHOF" becomes "Hauptbahnhof".
            val destination = buildString {
                towards?.splitByAll(destinationDivider)?.forEach {
                    append(it.lowercase(Locale.getDefault()).replaceFirstChar { character ->
                        if (character.isLowerCase()) character.titlecase(Locale.getDefault()) else character.toString()
                    })
                }
            }

            binding.llLineStopEnd.run {

                tvLineDetailTowards.text = destination
                // The line's color tints the destination text, the direction arrow and the line
                // icon alike.
                val textColor = ContextCompat.getColor(
                    requireContext(),
                    ColorUtil.colorForLine(line)!!.color
                )
                tvLineDetailTowards.setTextColor(textColor)

                ivLineDetailDirection.drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

                // Check if there's an icon for this line.
                val iconResource = IconUtil.getLineIcon(line)
                val iconDrawable = if (iconResource != null) {
                    ContextCompat.getDrawable(requireContext(), iconResource.icon)
                } else {
                    null
                }

                // Apply the PorterDuff color filter on the drawable.
                iconDrawable?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

                // Set the Drawable on TextView's end.
                tvLineDetailTowards.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null)
                // The action button runs the same toggle as LineListener's onLineClicked.
                ivLineDetailAction.setOnClickListener { onLineClicked(line) }
                lineDetailView.bind(line, true, true)
                binding.llLineStopEnd.root.setVisible()
            }
        }
            // hide all if we have no line
            ?: binding.llLineStopEnd.root.setGone()

        // with a single direction there is nothing to switch to
        if ((departureData?.departureUiModels?.keys?.size ?: 0) == 1) {
            binding.llLineStopEnd.vLineDetailActionDivider.setGone()
            (binding.llLineStopEnd.ivLineDetailAction.parent as View).setGone()
        } else {
            binding.llLineStopEnd.vLineDetailActionDivider.setVisible()
            (binding.llLineStopEnd.ivLineDetailAction.parent as View).setVisible()
        }
    }

    private fun showFirstLast(predictions: DepartureUiModel?) {
        // The first/last departures block is hidden whatever it is passed.
        binding.llFirstLast.setGone()
    }

    private fun onEarlierClicked(ignored: View) {
        loadPreviousDay()
    }

    private fun onLaterClicked(ignored: View) {
        loadNextDay()
    }

    private fun onDatePickerClicked(ignored: View) {
        openDatePicker()
    }

    private fun onReloadClicked(ignored: View) {
        reloadDepartures()
    }

    private fun isAtLatestDay(): Boolean {
        // Start of today plus 86,400,000 ms minus 1,000 ms gives 23:59:59 today in the device's
        // time zone.
        val latestDate = LocalDate.now().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() +
                TimeUnit.DAYS.toMillis(1) - TimeUnit.SECONDS.toMillis(1)
        return selectedTime <= latestDate
    }

    private fun observePlannedDisruptions(): Observable<List<TrafficInfoUiModel>> {
        // switchMap drops the previous line's disruption stream when another departure is
        // selected.
        return departureRepository.selectedDeparture
            .filter(this::hasLine)
            .map(this::getLine)
            .switchMap(this::fetchLineDisruptions)
    }

    private fun openDatePicker() {
        Timber.d("Start DatePickerActivity")

        // The picker may choose from now to 100 days ahead, starting at the current selection; its
        // result arrives in onActivityResult.
        val now = System.currentTimeMillis()
        val later = now + TimeUnit.DAYS.toMillis(100)

        startActivityForResult(
            DatePickerActivity.createIntent(
                requireContext(),
                selectedTime,
                now,
                later
            ),
            1001
        )
    }

    private fun loadPreviousDay() {
        // Steps back one day but never before today's midnight. For a selection of today 15:00,
        // yesterday 15:00 is below midnight and is ignored; tomorrow 09:00 becomes today 09:00.
        val minTime = LocalDate.now().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val previousDayTries = selectedTime - TimeUnit.DAYS.toMillis(1)
        if (previousDayTries >= minTime) {
            setSelectedTime(previousDayTries)
        }
    }

    private fun loadNextDay() {
        // Steps forward one day while the result is within 100 days (8,640,000,000 ms) of now,
        // matching the picker's upper bound.
        val nextDayTries = selectedTime + TimeUnit.DAYS.toMillis(1)
        if (nextDayTries <= System.currentTimeMillis() + TimeUnit.DAYS.toMillis(100)) {
            setSelectedTime(nextDayTries)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Falls back to the current selection when the extra is absent or data is null; either way
        // setSelectedTime runs and reloads.
        val startTime: Long? = data?.getLongExtra("EXTRA_START_TIME", selectedTime)
        setSelectedTime(startTime ?: selectedTime)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reloads for the same time without resetting the state to loading first.
     */
    private fun reloadDepartures() {
        departureViewModel.requestReload(selectedTime)
    }

    companion object {
        /**
         * Gets an empty arguments bundle; every other input comes from the repositories and the
         * shared view model.
         */
        fun newInstance(): DepartureDetailFragment {
            return DepartureDetailFragment()
                .apply {
                    arguments = Bundle()
                }
        }
    }

    /**
     * Opens the planned disruption detail screen for the tapped disruption's id.
     */
    override fun onTrafficInfoChanged(id: String, trafficInfo: TrafficInfoUiModel) {
        Timber.d("onTrafficInfoClicked $id")
        startActivity(PlannedDisruptionDetailActivity.Companion.createIdIntent(requireActivity(), id))
    }
}
