/*
 * Shows the stops of the current transit line as a list, with the line's traffic info entries,
 * under a header that names the direction by the last stop. Each onStart reads the current line
 * from LineRepository and combines the line's stop features with its traffic info. Each combined
 * emission either fills the list, shows a spinner while loading, or shows an error panel. When a
 * selected stop id came in the arguments, a model-build listener smooth-scrolls that stop to the
 * centre of the list. Tapping a stop opens departure details in a new fragment, tapping traffic
 * info opens the disruption detail activity, and the header action asks the repository to switch
 * direction.
 */
package at.upstream.citymobil.feature.lines.detail

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import app.disruptions.TrafficInfoListener
import app.lines.LineListener
import app.linedetail.LineDetailItem
import app.departure2.DepartureStopItem
import app.ui.binding.LineDetailContentBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.ActivityUtils
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.feature.departure.detail.DepartureDetailFragment
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.upstream.citymobil.feature.lines.detail.epoxy.LineDetailController
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.setAdapterWithAutoDetach
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import com.airbnb.epoxy.OnModelBuildFinishedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class LineDetailFragment : BaseFragment(R.layout.fragment_line_detail), LineListener,
    TrafficInfoListener {
    @Inject
    lateinit var lineRepository: LineRepository

    @Inject
    lateinit var disruptionRepository: TrafficInfoRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    @Inject
    lateinit var uiRepository: MapStateHolder
    /**
     * Holds the scroll listener currently registered on the controller, so each new stop list can
     * remove it before adding its own.
     */
    private var modelBuildListener: OnModelBuildFinishedListener? = null

    private val binding by viewBinding(LineDetailContentBinding::bind)

    private lateinit var controller: LineDetailController

    /**
     * Snapshot taken in onStart and read by the header, the title and the controller; it is null
     * when the line state has no data.
     */
    private var line: Line? = null
    /**
     * Compared against each stop's properties.externalId to find the stop to scroll to.
     */
    private var selectedItemId: String? = null
    private var features: List<Feature>? = null

    /**
     * Injection runs before super.onAttach, so the repositories are set before any later callback
     * reads them.
     */
    override fun onAttach(context: Context) {
        val appComponent = requireActivity().application as App
        appComponent.appComponent.fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedItemId = arguments?.getString(SELECTED_DETAIL_ITEM_KEY)
        // The controller is built here, before onViewCreated attaches its adapter to the
        // RecyclerView.
        controller = LineDetailController(selectedItemId)
        val activity = requireActivity()
        ActivityUtils.setUp(activity)
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen(
            screenName = "Linebead",
            screenClass = LineDetailFragment::class.java.simpleName
        )
    }

    override fun onStart() {
        super.onStart()
        // Read once per start; the traffic info stream below is requested for this snapshot, not
        // for later line changes.
        line = lineRepository.getLineState().value ?.data

        // combineLatest emits nothing until both sources have emitted, then emits again whenever
        // either one changes.
        stopDisposables += Observables.combineLatest(lineRepository.getFeaturesState(), disruptionRepository.trafficInfoForLine(line))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (lineFeatures, lineDisruptions) ->
                        val hasLineFeatures = lineFeatures.hasData
                        // The !! below relies on hasData meaning data is non-null.
                        if (hasLineFeatures) {
                            showLineStops(
                                lineFeatures.data!!,
                                lineDisruptions.toList()
                            )
                        } else {
                            val isLoading = lineFeatures.isLoading
                            if (isLoading) {
                                showStateViews(false, false)
                            } else {
                                // Reload is offered unless data is an empty list: null data gives
                                // error plus reload, and an empty list gives error only.
                                val showReload = lineFeatures.data?.isEmpty() != true
                                showStateViews(true, showReload)
                            }
                        }
                    },
                { error -> Timber.e(error) })

        // Shown on every start, whatever state the first emission later picks.
        binding.llLineDetail.setVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rvLineDetail.layoutManager = LinearLayoutManager(activity)
        binding.rvLineDetail.setAdapterWithAutoDetach(controller.adapter)
        binding.rvLineDetail.setHasFixedSize(false)
        // Reload only asks both repositories to refresh; new data reaches the screen through the
        // subscription made in onStart.
        binding.tvLineBeadErrorReload.setOnClickListener { reloadLineData() }
    }

    fun showLineHeader(towards: String) {
        binding.vgLineBeadError.setGone()

        binding.llLineStopEnd.run {
            // The !! throws if ColorUtil finds no colour for the line.
            val color = ColorUtil.colorForLine(line, true)!!.color
            val arrowColor = ContextCompat.getColor(requireContext(), color)
            cvLineEndSegment.setCardBackgroundColor(arrowColor)
            val textColor = ColorUtil.colorForLineOrDefault(line)!!.color
            val textColorValue = ContextCompat.getColor(requireContext(), textColor)
            tvLineTowards.setTextColor(textColorValue)
            tvLineTowards.text = towards
            ivArrow.drawable.setColorFilter(textColorValue, PorterDuff.Mode.SRC_ATOP)

            val iconDesc = IconUtil.getLineIconForMode(line, true, true)
            val lineTitle = line?.title ?: ""
            // With a mode icon, the header shows the icon and a tinted title; without one, it
            // shows a text badge with its own accessibility label.
            if (iconDesc != null) {
                ivLineEndSegment.setImageResource(iconDesc.icon)
                ivLineEndSegment.contentDescription = getString(iconDesc.description)
                tvLineDetailStopEndLineTitle.setTextColor(textColorValue)
                tvLineDetailStopEndLineTitle.text = lineTitle
            } else {
                val lineTextColor = ColorUtil.colorForLineOrDefault(line)!!.color
                val lineTextColorValue = ContextCompat.getColor(requireContext(), lineTextColor)
                tvLineEndSegment.setTextColor(lineTextColorValue)
                tvLineEndSegment.text = lineTitle
                tvLineEndSegment.contentDescription =
                    getString(R.string.accessibility_label_line, lineTitle)
            }

            // The vehicle icon gets the same tint and sits at the end of the direction text; a
            // null id clears that drawable.
            val iconCompat = IconUtil.getVehicleIconResId(line)
            val drawable = iconCompat?.let {
                ContextCompat.getDrawable(requireContext(), it)
            }
            drawable?.setColorFilter(textColorValue, PorterDuff.Mode.SRC_ATOP)
            tvLineTowards.setCompoundDrawablesWithIntrinsicBounds(
                null, null, drawable, null
            )

            // Throws if tapped while line is null.
            ivLineDetailAction.setOnClickListener { onLineClicked(line!!) }
        }
    }

    fun showLineStops(item: List<Feature>, lineDisruptions: List<TrafficInfoUiModel>) {
        // An empty stop list counts as an error without reload, which matches how onStart treats
        // empty data.
        if (item.isEmpty()) {
            showStateViews(true, false)
            return
        }
        features = item
        requireActivity().title = String.format(getString(R.string.monitor_line_number_title), line?.title ?: "")
        // The header direction is the last stop's title, or empty when it has none.
        showLineHeader(towards = item.lastOrNull()?.properties?.title.orEmpty())
        // Index of the first stop whose externalId equals selectedItemId, or null when none
        // matches.
        val selectedItemPosition =
            item.withIndex().firstOrNull { (_, value) -> value.properties?.externalId == selectedItemId }?.index

        modelBuildListener?.let { controller.removeModelBuildListener(it) }

        // If this state is true, no automatic scroll is set up.
        val isScrolled = uiRepository.touchExplorationState.value == true

        if (!isScrolled && selectedItemPosition != null) {
            // The listener is not removed after it fires, so every model build re-scrolls to the
            // stop until the next stop list replaces it.
            val listener = OnModelBuildFinishedListener { _ ->
                if (view == null) return@OnModelBuildFinishedListener
                // Scroll to the selected stop after a short delay.
                val context = binding.rvLineDetail.context
                // A new scroller is built each time because a SmoothScroller instance is used for
                // one scroll.
                val init = CenterSmoothScroller(context)
                // Adds two adapter positions per traffic info entry; for example, stop index 3
                // with 2 entries targets position 7.
                init.targetPosition = selectedItemPosition + (lineDisruptions.size * 2)

                // Runs in the fragment's lifecycleScope, so the delayed scroll is cancelled with
                // the fragment.
                lifecycleScope.launch {
                    delay(100L)
                    (binding.rvLineDetail.layoutManager as? LinearLayoutManager)?.startSmoothScroll(init)
                }
            }
            modelBuildListener = listener
            controller.addModelBuildListener(listener)
        }

        // The listener is registered before setItem, so it sees any build that setItem starts.
        controller.setItem(LineDetailItem(line, item, lineDisruptions), this, this)

        binding.vgLineBeadError.setGone()
        binding.llLineDetail.setVisible()
        binding.rlProgressContainer.setGone()
        binding.llLineStopEnd.root.setVisible()
    }

    /**
     * Loading shows only the spinner; error hides the spinner and shows the error panel and
     * header, with reload only when allowed.
     */
    fun showStateViews(isErrorState: Boolean, shouldShowReloadButton: Boolean) {
        binding.rlProgressContainer.setVisibleOrGone(!isErrorState)
        binding.vgLineBeadError.setVisibleOrGone(isErrorState)
        binding.tvLineBeadErrorReload.setVisibleOrGone(isErrorState && shouldShowReloadButton)
        binding.llLineStopEnd.root.setVisibleOrGone(isErrorState)
    }

    inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Returns how far to move the view so its centre meets the box centre, ignoring
         * snapPreference; for a box 0..1000 and a view 100..300 it gives 500 − 200 = 300.
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ) = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
    }

    override fun onLineClicked(line: Line) {
        Timber.d("onLineClicked: $line")
        // The clicked line is not passed on; the repository decides the new direction.
        lineRepository.onDirectionChanged()
    }

    override fun onLineStopClicked(line: Line, item: Feature) {
        Timber.d("onLineStopClicked: $item")
        // The stop and line are selected as a successful resource before the transaction, so the
        // departure detail fragment can read them.
        val departureItem = Resource.success(data = DepartureStopItem(feature = item, line = line))
        departureRepository.selectDeparture(departureItem)
        item.properties?.title?.let {
            activity?.title = it
        }

        // Inside run, javaClass is the activity's class, so the back-stack entry carries the
        // activity's name; the new fragment replaces the content of flLineDetailContainer.
        activity?.run {
            supportFragmentManager
                .beginTransaction()
                .addToBackStack(javaClass.simpleName)
                .replace(R.id.flLineDetailContainer, DepartureDetailFragment.newInstance())
                .commit()
        }
    }

    override fun onTrafficInfoChanged(id: String, trafficInfo: TrafficInfoUiModel) {
        Timber.d("onTrafficInfoClicked $id")
        // Only the id is forwarded; the activity loads the traffic info itself from that id.
        val intent = PlannedDisruptionDetailActivity.createIdIntent(requireContext(), id)
        startActivity(intent)
    }

    fun reloadLineData() {
        lineRepository.refreshLine()
        disruptionRepository.reloadAll()
    }

    companion object {
        private const val SELECTED_DETAIL_ITEM_KEY = "selectedDetailItemId"

        /**
         * A null id leaves the key out, so onCreate reads null for selectedItemId.
         */
        fun newInstance(selectedItemId: String?) =
            LineDetailFragment().apply {
                arguments = Bundle().apply {
                    if (selectedItemId != null) {
                        putString(SELECTED_DETAIL_ITEM_KEY, selectedItemId)
                    }
                }
            }
    }
}
