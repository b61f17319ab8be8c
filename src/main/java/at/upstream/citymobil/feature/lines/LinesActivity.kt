/*
 * Hosts the lines screen. On first creation it places LinesFragment in the container, and the
 * fragment's list reports taps back through the LineListener callbacks. Picking a line primes the
 * line and departure repositories before LineDetailActivity opens, while picking a feature only
 * pushes a departure selection. Back presses are routed by fragment back-stack depth.
 */
package at.upstream.citymobil.feature.lines

import android.content.Intent
import android.os.Bundle
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.lines.detail.LineDetailActivity
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.linzmobil.R
import app.departure2.DepartureStopItem
import javax.inject.Inject
import app.lines.LineListener
import timber.log.Timber

class LinesActivity : BaseActivity(), LineListener {

    @Inject
    lateinit var lineRepository: LineRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    /**
     * The reset runs before the line is pushed, so the pushed line is the line state's latest
     * value after the reset, and its detail load starts before the new activity launches.
     */
    override fun onLineSelected(line: Line) {
        // LineDetailActivity reads the line from the repository; no stop is preselected.
        departureRepository.selectedDeparture.onNext(Resource.loading(null))
        lineRepository.resetStates()
        lineRepository.getLineState().onNext(Resource.success(line))
        lineRepository.loadLineDetail(line)
        startActivity(Intent(this, LineDetailActivity::class.java))
    }

    override fun onLineFeatureSelected(line: Line, item: Feature) {
        departureRepository.selectDeparture(Resource.success(DepartureStopItem(item, line)))
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed: ${supportFragmentManager.backStackEntryCount}")
        // One entry: pop it and push Error(null) into the features state. Two entries: pop only.
        // Zero or more than two: reset the repository states and fall back to default back
        // handling.
        when (supportFragmentManager.backStackEntryCount) {
            1 -> {
                supportFragmentManager.popBackStack()
                lineRepository.getFeaturesState().onNext(Resource.error(null))
            }

            2 -> {
                supportFragmentManager.popBackStack()
            }

            else -> {
                lineRepository.resetStates()
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lines)

        // Only on first creation; after recreation the restored fragment is kept rather than
        // replaced by a fresh one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flLineDetailContainer, LinesFragment.newInstance()).commit()
        }
    }
}
