/*
 * Hosts the line detail screen: it injects two repositories, places LineDetailFragment in a
 * container and keeps the header title in step with repository state. The header shows the
 * selected departure's title when departureRepository holds one, and otherwise the line number
 * from lineRepository. Back presses clear the selected departure and pop fragment back stack
 * entries while any remain; only when none remain does it reset line state and leave.
 */
package at.upstream.citymobil.feature.lines.detail

import android.os.Bundle
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import app.departure2.DepartureStopItem
import app.ui.binding.LineDetailBinding
import java.util.Locale
import javax.inject.Inject

class LineDetailActivity : BaseActivity() {

    val binding: LineDetailBinding by lazy(LazyThreadSafetyMode.NONE) { LineDetailBinding.inflate(layoutInflater) }

    @Inject
    lateinit var lineRepository: LineRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    /**
     * Injection runs before super.onCreate so the lateinit repositories are set before fragments
     * restored there can reach this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent
            .activityComponent()
            .inject(this)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        val selectedDetailItemId = intent.getStringExtra("selectedDetailItemId")

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.flLineDetailContainer,
                    LineDetailFragment.newInstance(selectedDetailItemId)
                )
                .commit()
        }

        updateTitle()

        binding.ivLineDetailBack.setOnClickListener { onBackPressed() }
    }

    fun showLineTitle(item: DepartureStopItem) {
        val title = item.feature.properties?.title
        binding.ltvTitleSublines.setData(
            title = title,
            lines = emptyList()
        )

        binding.tvLineDetailLineTitle.setGone()
        binding.ltvTitleSublines.setVisible()
    }

    fun showLineNumberTitle() {
        // This is null when no line state or value is present; the format then gets an empty
        // string.
        val lineTitle = lineRepository.getLineState().value?.value?.title
        binding.tvLineDetailLineTitle.text = String.format(
            getString(R.string.monitor_line_number_title),
            lineTitle ?: ""
        )
        // Screen readers get a lowercase version of the same title.
        binding.tvLineDetailLineTitle.contentDescription = String.format(
            getString(R.string.monitor_line_number_title),
            lineTitle?.lowercase(Locale.getDefault()) ?: ""
        )

        binding.ltvTitleSublines.setGone()
        binding.tvLineDetailLineTitle.setVisible()
    }

    fun updateTitle() {
        val selectedDeparture =
            departureRepository.selectedDeparture.value?.value
        if (selectedDeparture != null) {
            showLineTitle(selectedDeparture)
        } else {
            showLineNumberTitle()
        }
    }

    override fun onBackPressed() {
        // Loading with a null value makes updateTitle fall back to the line number title.
        departureRepository.selectedDeparture.onNext(Resource.loading(null))
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            updateTitle()
        } else {
            lineRepository.resetStates()
            super.onBackPressed()
        }
    }

    /**
     * The passed title is ignored, so any setTitle call redraws the header from repository state
     * instead.
     */
    override fun setTitle(title: CharSequence?) {
        updateTitle()
    }

    companion object
}
