/*
 * Shows the info points of one service location group and hands the chosen one back to the map.
 * onCreate sets up the list, then requests the group whose id comes from the integer resource
 * id_service. The request runs on the IO scheduler and the result is handled on the main thread.
 * Loaded features are sorted by their "sort" attribute and turned into InfoPoints for
 * InfoPointController. Tapping one selects its marker in MapRepository and finishes with
 * RESULT_OK.
 */
package at.upstream.citymobil.feature.service.sub.contact.infopoint

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityServiceContactInfopointBinding
import app.ui.recyclerview.attachDivider
import app.contact.presenter.UpstreamApi
import app.monitor.model.MonitorFeatureDetailItem
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.InfoPoint
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel
import at.upstream.citymobil.feature.map.MapMarkerManager
import at.upstream.citymobil.feature.service.sub.contact.infopoint.epoxy.InfoPointController
import at.upstream.citymobil.repository.MapRepository
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.linzmobil.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign

class ServiceContactInfoPointActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ServiceContactInfoPointActivity::class.java)
        }
    }

    @Inject
    lateinit var upstreamApi: UpstreamApi
    @Inject
    lateinit var mapRepository: MapRepository
    @Inject lateinit var moshi: Moshi

    /**
     * The binding is inflated on first access, which is setContentView in onCreate. No
     * thread-safety mode is used because it is only touched on the main thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) { ActivityServiceContactInfopointBinding.inflate(layoutInflater) }
    private val binding: ActivityServiceContactInfopointBinding by bindingLazy

    /**
     * The controller is built with the activity, and each tap is routed back through
     * onInfoPointSelected.
     */
    private val infoPointController = InfoPointController(::onInfoPointSelected)

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_contact_locations_title)
        setDefaultNavigation()

        binding.rvServiceInfopoints.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.rvServiceInfopoints.adapter = infoPointController.adapter
        binding.rvServiceInfopoints.attachDivider(R.drawable.bg_divider_inset)

        val serviceId = resources.getInteger(R.integer.id_service)
        // A value of -1 means the resource was left unset, so the screen fails at once instead of
        // sending a request for an invalid group.
        if (serviceId == -1) throw IllegalStateException("id_service is not configured")

        val request = LocationFactory.createLocationGroupRequest(serviceId.toLong())
        binding.rvServiceInfopoints.setVisible()

        // doOnSubscribe and doFinally bracket the request for Espresso's idling counter; doFinally
        // runs on success, error or disposal, so the count stays balanced. The subscription is
        // held in destroyDisposables.
        destroyDisposables += upstreamApi.getLocations(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(::incrementIdlingResource)
            .doFinally(::decrementIdlingResource)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onLocationsLoaded, ::onLocationsError)
    }

    override fun onResume() {
        super.onResume()
        trackScreen("ContactInfoPoint")
    }

    /**
     * The Disposable argument is unused; it only lets this method fit doOnSubscribe's consumer
     * signature.
     */
    private fun incrementIdlingResource(disposable: Disposable) {
        EspressoIdlingResource.increment()
    }

    private fun decrementIdlingResource() {
        EspressoIdlingResource.decrement()
    }

    private fun onLocationsLoaded(locationResponse: LocationResponse) {
        showInfoPoints(locationResponse)
    }

    private fun onLocationsError(error: Throwable) {
        showError(error)
    }

    private fun showInfoPoints(locationResponse: LocationResponse) {
        // Both the success and error paths hide the progress bar before showing their result.
        binding.pbServiceInfopoint.setGone()
        val infoPoints = locationResponse.toInfoPoints()
        infoPointController.setInfoPoints(infoPoints)
    }

    private fun showError(error: Throwable) {
        binding.pbServiceInfopoint.setGone()
        SnackbarUtil.showThrowableError(binding.vgServiceInfopointRoot, error)
    }

    private fun LocationResponse.toInfoPoints(): List<InfoPoint> {
        // If locations or features is null, the result is an empty list. Sorting happens before
        // filtering, and sortedWith is stable, so features with equal sort values keep their
        // response order.
        return locations?.features
            ?.sortedWith(SortComparator())
            ?.mapNotNull { it.toInfoPoint() }
            ?: emptyList()
    }

    // Orders features by their numeric "sort" attribute; a missing or invalid value counts as 0.
    private class SortComparator : Comparator<Feature> {
        override fun compare(p0: Feature, p1: Feature): Int {
            val sort1 = p0.properties?.locationAttributes?.properties?.firstOrNull { it.name == "sort" }?.value?.toIntOrNull() ?: 0
            val sort2 = p1.properties?.locationAttributes?.properties?.firstOrNull { it.name == "sort" }?.value?.toIntOrNull() ?: 0
            // For example, "2" against a missing value compares 2 with 0 and returns a positive
            // number, so the feature without a value comes first. "abc" also counts as 0.
            return sort1.compareTo(sort2)
        }
    }

    // Features without opening hours are not shown as info points.
    private fun Feature.toInfoPoint(): InfoPoint? {
        // Opening hours and metaLines are both read from metaDescription; a feature without it is
        // dropped.
        val properties = properties?.locationAttributes?.metaDescription ?: return null

        val openingTimes = properties.firstOrNull { it.name == "openingHours" }?.value.orEmpty()
        if (openingTimes.isEmpty()) return null
        // The openingHours value is parsed as a JSON list of OpeningTime. A null parse result
        // becomes an empty list, which the next check drops.
        val times = moshi.adapter<List<OpeningTime>>(Types.newParameterizedType(List::class.java, OpeningTime::class.java))
            .fromJson(openingTimes)
            .orEmpty()
        if (times.isEmpty()) return null

        // Line names are split on ", ", so "1, 2" gives two Lines, "1" and "2", each with the same
        // id and name and VehicleType.metro. If metaLines is absent, the list is empty.
        val lines = properties.firstOrNull { it.name == "metaLines" }?.value
            ?.split(", ")
            ?.map { Line(it, it, VehicleType.metro) }
            ?.toList()
            .orEmpty()

        // The local val shadows properties, so the Feature's title is read through
        // this.properties; a missing title becomes "".
        return InfoPoint(this, this.properties?.title.orEmpty(), times, lines)
    }

    private fun onInfoPointSelected(infoPoint: Feature) {
        finishWithLocation(infoPoint)
    }

    private fun finishWithLocation(feature: Feature) {
        val featureMonitorDetailItem = MonitorFeatureDetailItem(feature)
        // The map both selects the marker and reloads around the same feature.
        mapRepository.selectMarker(MapMarkerManager.FeatureMarkerData(featureMonitorDetailItem))
        mapRepository.postLocationReload(NearbyViewModel.LocationReloadEvent.FeatureReload(featureMonitorDetailItem.feature))

        val intent = Intent()
        // The result carries parentShouldFinish = true for the activity that launched this screen.
        intent.putExtra("parentShouldFinish", true)
        setResult(RESULT_OK, intent)
        finish()
    }
}
