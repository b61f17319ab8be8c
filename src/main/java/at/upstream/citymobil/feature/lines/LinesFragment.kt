/*
 * Shows all lines grouped by vehicle type and flags those named in current traffic infos. The API
 * line list and the repository's info and disruption states are combined into one stream. Each
 * combined result marks matching lines as disrupted, splits them into ordered sections and binds
 * them to a RecyclerView, while failures or an empty list show the error text instead.
 * onViewCreated subscribes first and then asks the repository to reload, and an Espresso idling
 * counter brackets the subscription.
 */
package at.upstream.citymobil.feature.lines

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.request.LinesRequest
import at.upstream.citymobil.api.model.lines.response.LinesResponse
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.common.setPluralContentDescription
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.common.Resource
import at.upstream.common.api.base.ApiServiceException
import at.upstream.common.base.BaseFragment
import at.upstream.common.mapToResource
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import app.ui.binding.LinesListBinding
import app.offer.holder.SpacingItemDecoration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import app.lines.LineGroupAdapter
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class LinesFragment : BaseFragment(R.layout.fragment_lines) {

    @Inject
    lateinit var upstreamApi: UpstreamApi

    @Inject
    lateinit var disruptionRepository: TrafficInfoRepository

    /**
     * Injection happens before super.onAttach so the injected fields are available to every later
     * lifecycle callback.
     */
    override fun onAttach(context: Context) {
        requireActivity().application.let {
            (it as App).appComponent.fragmentComponent().inject(this)
        }
        super.onAttach(context)
    }

    private val binding: LinesListBinding by viewBinding(LinesListBinding::bind)

    /**
     * The subscription goes into destroyDisposables, and only Success values pass the ofType
     * filters, so Loading emissions from the traffic-info states are dropped without emitting.
     */
    private fun loadLines() {
        Timber.d("loadLines")
        // combineLatest emits only once all three sources have produced a Success, and emits again
        // whenever either traffic-info state emits another Success, which rebuilds the list. An
        // Error of any source fails the stream, so the load error is shown.
        destroyDisposables += Observables.combineLatest(
            upstreamApi.getLines(LinesRequest("vienna")).toObservable().mapToResource()
                .doOnNext { if (it is Resource.Error) throw it.error }
                .ofType(Resource.Success::class.java).map { it.value as LinesResponse },
            disruptionRepository.infoState.doOnNext { if (it is Resource.Error) throw it.error }
                .ofType(Resource.Success::class.java).map { it.value as TrafficInfoResponse },
            disruptionRepository.disruptionState.doOnNext { if (it is Resource.Error) throw it.error }
                .ofType(Resource.Success::class.java).map { it.value as TrafficInfoResponse },
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(::markLoadingStarted)
            .doFinally(::markLoadingFinished).subscribe({ onLinesLoaded(it) }, { onLinesLoadFailed(it) })
    }

    /**
     * Paired with markLoadingFinished via doFinally, which runs on success, error or disposal, so
     * the idling counter returns to its previous value however the stream ends.
     */
    private fun markLoadingStarted(d: Disposable) {
        EspressoIdlingResource.increment()
    }

    private fun markLoadingFinished() {
        EspressoIdlingResource.decrement()
    }

    /**
     * Only the line list's emptiness is checked here; empty traffic-info lists still render all
     * lines without flags.
     */
    private fun onLinesLoaded(t: Triple<LinesResponse, TrafficInfoResponse, TrafficInfoResponse>) {
        if (t.first.lines.isNotEmpty()) {
            showLines(t.first.lines, t.second.trafficInfos, t.third.trafficInfos)
        } else {
            showLoadError(null)
        }
    }

    private fun onLinesLoadFailed(e: Throwable) {
        showLoadError(e)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.sidemenu_button_lines)
        // The stream is subscribed before reloadAll, so the refreshed traffic-info states are
        // emitted to a subscription that already exists.
        loadLines()
        disruptionRepository.reloadAll()
    }

    /**
     * Hides the progress bar and shows the error text for both an empty result (e is null) and a
     * stream failure.
     */
    private fun showLoadError(e: Throwable?) {
        Timber.d(e, "no lineDirection found")
        binding.progressBar.setGone()
        binding.errorText.setVisible()
        if (e is ApiServiceException) {
            e.errorResponse.messages
        }
    }

    private fun showLines(lines: List<Line>, infos1: List<TrafficInfo>, infos2: List<TrafficInfo>) {
        Timber.d("showLines")
        if (lines.isNotEmpty()) {
            binding.linesList.setPluralContentDescription(lines.size, R.plurals.accessibility_hint_list_item_name_lines)
            // Keys are lineId, falling back to title when lineId is null, so an info line with
            // lineId null and title "5" flags a line with lineId null and title "5". Entries in
            // excluded categories from either list are skipped before the union.
            val disruptionIds = infos1.filter { it.trafficInfoCategoryId !in TrafficInfoUtil.excludedCategoryIds() }.flatMap { it.lines }.map { it.lineId ?: it.title }
                .union(infos2.filter { it.trafficInfoCategoryId !in TrafficInfoUtil.excludedCategoryIds() }.flatMap { it.lines }.map { it.lineId ?: it.title })
            // Matching lines are replaced by copies with disruption = true; all other Line fields
            // are carried over unchanged.
            val data = lines.map {
                val id = it.lineId ?: it.title
                if (id in disruptionIds) it.copy(disruption = true) else it
            }

            // sorted() uses Line's natural ordering. City and regional buses share one section,
            // and lines of any type not filtered here appear in no section.
            val metro = data.filter { it.type == VehicleType.metro }.sorted()
            val tram = data.filter { it.type == VehicleType.tram }.sorted()
            val bus = data.filter { it.type == VehicleType.busCity || it.type == VehicleType.busRegion }.sorted()
            val busNight = data.filter { it.type == VehicleType.busNight }.sorted()
            val sbahn = data.filter { it.type == VehicleType.trainS }.sorted()
            // linkedMapOf keeps insertion order, so sections render as metro, S-Bahn, tram, bus,
            // night line, keyed by their title string resources.
            val items = linkedMapOf(
                R.string.vehicle_metro to metro,
                R.string.vehicle_sBahn to sbahn,
                R.string.vehicle_tram to tram,
                R.string.vehicle_bus to bus,
                R.string.vehicle_nightline to busNight,
            )
            binding.linesList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            // The host must be a LinesActivity, since it is cast to serve as the adapter's
            // listener.
            binding.linesList.adapter = LineGroupAdapter(items, activity as LinesActivity)
            binding.linesList.addItemDecoration(SpacingItemDecoration(requireActivity(), 1))
            binding.progressBar.setGone()
            binding.errorText.setGone()
        } else {
            showLoadError(null)
        }
    }

    companion object {
        /**
         * The arguments bundle is empty.
         */
        fun newInstance(): LinesFragment {
            val args = Bundle()

            val fragment = LinesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including when returning from the detail screen.
        analytics.trackScreen("Lines", LinesFragment::class.java.simpleName)
    }
}
