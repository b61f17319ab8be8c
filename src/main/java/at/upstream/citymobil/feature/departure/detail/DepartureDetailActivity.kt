/*
 * Shows the detail screen for the departure selected in the injected repository: the header title
 * comes from that selection, the detail fragment fills the container, and the selection is cleared
 * on final exit.
 */
package at.upstream.citymobil.feature.departure.detail

import android.os.Bundle
import at.upstream.citymobil.App
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.common.Resource
import at.upstream.common.base.BaseActivity
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import app.ui.binding.DepartureDetailBinding
import app.departure2.DepartureStopItem
import javax.inject.Inject

class DepartureDetailActivity : BaseActivity() {

    @Inject
    lateinit var departureRepository: DepartureRepository

    val binding: DepartureDetailBinding by lazy(LazyThreadSafetyMode.NONE, ViewBindingFactory(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)

        // Injection happens first so departureRepository is set before anything reads it.
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Only on first creation; after recreation the restored fragment is kept, avoiding a
        // duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.flDepartureDetailContainer,
                    DepartureDetailFragment.newInstance()
                )
                .commit()
        }

        updateTitle()
        with(binding.ivDepartureBack) {
            setOnClickListener { onBackPressed() }
        }
    }

    fun updateTitle() {
        // Each safe call yields null when no departure is selected, so the title may be null.
        val selectedDepartureName =
            departureRepository.selectedDeparture.value?.value?.feature?.properties?.title
        binding.ltvTitleSublines.setData(selectedDepartureName, emptyList())
        binding.ltvTitleSublines.setVisible()
    }

    override fun onBackPressed() {
        // Back first pops fragments; the selection is cleared only when none remain.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            // Clear the selected departure before leaving the screen
            departureRepository.selectedDeparture.onNext(Resource.empty())
            super.onBackPressed()
        }
    }
}
