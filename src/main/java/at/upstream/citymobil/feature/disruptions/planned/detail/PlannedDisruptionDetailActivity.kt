/*
 * Shows one planned disruption as a title plus an HTML description, taking its data from the
 * launching intent. An intent from createIdIntent carries only an id, so onCreate subscribes to
 * the repository's infoState and showDisruption looks that id up on each emission. An intent from
 * createDetailIntent carries the title, description and line names, which are shown at once. Both
 * paths end in showDescription.
 */
package at.upstream.citymobil.feature.disruptions.planned.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import webview.DescriptionWebViewClient
import app.ui.binding.DisruptionPlannedDetailBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import timber.log.Timber

class PlannedDisruptionDetailActivity : BaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DisruptionPlannedDetailBinding.inflate(layoutInflater)
    }

    @Inject
    lateinit var disruptionRepository: TrafficInfoRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDefaultNavigation()

        // An id takes precedence: when it is present, any title and description extras are
        // ignored.
        val id = intent?.getStringExtra(EXTRA_TRAFFIC_INFO_ID)
        if (id != null) {
            loadDisruption(id)
        } else {
            val title = intent?.getStringExtra(EXTRA_DISRUPTION_TITLE)
            val description = intent?.getStringExtra(EXTRA_DISRUPTION_DESCRIPTION)
            val lines = intent?.getStringExtra(EXTRA_DISRUPTION_RELATED_LINES).orEmpty()
            // Line names win over the title. For example, lines "1, 2" with title "Works" give "1,
            // 2", and with neither the title is empty.
            setTitle(lines.ifEmpty { title.orEmpty() })
            showDescription(description)
        }
    }

    private fun loadDisruption(disruptionId: String) {
        // Each emission re-renders the screen, so later repository updates replace what is shown.
        // After an error the stream ends and the screen keeps its last state.
        destroyDisposables += disruptionRepository.infoState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { infos -> showDisruption(disruptionId, this, infos) },
                { error -> logError(error) }
            )
    }

    /**
     * A null description, whether missing from the intent or from the found info, shows the hint
     * and hides the web view; otherwise the reverse.
     */
    private fun showDescription(description: String?) {
        if (description == null) {
            binding.tvDisruptionsPlannedHint.setVisible()
            binding.wvDisruptionDescription.setGone()
        } else {
            binding.wvDisruptionDescription.webViewClient = DescriptionWebViewClient(description)
            binding.wvDisruptionDescription.settings.javaScriptEnabled = false
            binding.wvDisruptionDescription.settings.builtInZoomControls = true
            // The HTML is loaded as inline data with no base URL or history URL.
            binding.wvDisruptionDescription.loadDataWithBaseURL(
                null,
                description,
                "text/html",
                "UTF-8",
                null
            )
            binding.wvDisruptionDescription.setVisible()
            binding.tvDisruptionsPlannedHint.setGone()
        }
    }

    companion object {

        private const val EXTRA_TRAFFIC_INFO_ID = "EXTRA_TRAFFIC_INFO_ID"
        private const val EXTRA_DISRUPTION_TITLE = "EXTRA_DISRUPTION_TITLE"
        private const val EXTRA_DISRUPTION_DESCRIPTION = "EXTRA_DISRUPTION_DESCRIPTION"
        private const val EXTRA_DISRUPTION_RELATED_LINES = "EXTRA_DISRUPTION_RELATED_LINES"

        fun createIdIntent(ctx: Context, id: String): Intent {
            return Intent(ctx, PlannedDisruptionDetailActivity::class.java).apply {
                putExtra(EXTRA_TRAFFIC_INFO_ID, id)
            }
        }

        fun createDetailIntent(
            ctx: Context,
            title: String,
            description: String,
            relatedLineNames: List<String>
        ): Intent {
            return Intent(ctx, PlannedDisruptionDetailActivity::class.java).apply {
                putExtra(EXTRA_DISRUPTION_TITLE, title)
                putExtra(EXTRA_DISRUPTION_DESCRIPTION, description)
                // The list is flattened into one string. For example, ["1", "2"] becomes "1, 2",
                // and an empty list becomes "", which onCreate treats as no lines.
                putExtra(EXTRA_DISRUPTION_RELATED_LINES, relatedLineNames.joinToString(", "))
            }
        }

        /**
         * Takes the activity explicitly but can still reach its private binding. An id not found
         * in the resource shows the generic title and the hint.
         */
        private fun showDisruption(
            disruptionId: String,
            activity: PlannedDisruptionDetailActivity,
            resource: Resource<TrafficInfoResponse>
        ) {
            val info = TrafficInfoUtil.findDisruption(resource, disruptionId)
            if (info == null) {
                activity.setTitle(R.string.disruption_title)
                activity.binding.tvDisruptionsPlannedHint.setVisible()
                activity.binding.wvDisruptionDescription.setGone()
            } else {
                // Same rule as the intent path: the joined line titles, or else the info's own
                // title.
                val lineNames = info.lines.orEmpty().map { it.title }.joinToString(", ")
                val title = lineNames.ifEmpty { info.title }
                activity.setTitle(title)
                activity.showDescription(info.description)
            }
        }

        private fun logError(error: Throwable) {
            Timber.e(error)
        }
    }
}
