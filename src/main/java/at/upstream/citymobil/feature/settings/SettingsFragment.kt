/*
 * Hosts two settings tabs: a mobility list driven by SettingsMobilityController and a general
 * panel with the map-type row, analytics consent and tooltip switches. The tab choice is kept in
 * an activity-scoped SettingsViewModel and reapplied in onResume. onViewCreated wires all the
 * views. The map-type label is read from the map_layer preference and its row navigates through
 * the map-selection action. The consent section is filled from the terms stream, and the tooltip
 * switch and reset row delegate to TooltipManager. Dependencies are injected in onAttach before
 * any of this runs.
 */
package at.upstream.citymobil.feature.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.browser.CustomTabsLauncher
import app.ui.binding.SettingsBinding
import app.route3.RoutePreferences
import app.routing.RoutingConfig
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.feature.settings.epoxy.SettingsMobilityController
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.common.Resource
import at.upstream.common.setContentDescriptionFromResource
import at.upstream.common.base.BaseFragment
import at.upstream.common.setGone
import at.upstream.common.setTextContentDescription
import at.upstream.common.setVisible
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.common.ui.TabTextView
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import com.jakewharton.rxbinding4.widget.checkedChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject

class SettingsFragment : BaseFragment(R.layout.fragment_settings) {

    private lateinit var settingsViewModel: SettingsViewModel
    @Inject
    lateinit var routingConfig: RoutingConfig
    @Inject
    lateinit var routePreferences: RoutePreferences
    @Inject
    lateinit var termsRepository: TermsRepository
    @Inject
    lateinit var tooltipHandler: TooltipManager

    val binding: SettingsBinding by viewBinding(SettingsBinder.instance)

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.settingsComponent().inject(this)
        // Injection runs before the ViewModel lookup. The ViewModel is scoped to the activity, so
        // selectedCategory outlives this fragment's view and instance while the activity lives.
        settingsViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[SettingsViewModel::class.java]
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()

        // Reapplies the last chosen tab on each resume, which also tracks that screen again. Any
        // other category leaves both panels as the layout sets them.
        when (settingsViewModel.selectedCategory) {
            SettingsViewModel.SettingsCategory.MOBILITY -> showMobilitySettings()
            SettingsViewModel.SettingsCategory.GENERAL -> showGeneralSettings()
            else -> Unit
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(R.string.settings_title)

        val detailsController = SettingsMobilityController(
            routePreferences = routePreferences,
            routingConfig = routingConfig
        )

        with(binding) {
            mobilityList.layoutManager = LinearLayoutManager(requireContext())
            mobilityList.adapter = detailsController.adapter
            mobilityList.setHasFixedSize(true)
            mobilityTab.setOnClickListener {
                showMobilitySettings()
            }
            mobilityTab.setContentDescriptionFromResource(R.string.settings_accessibility_mobility_settings)
            generalTab.setOnClickListener {
                showGeneralSettings()
            }
            generalTab.setContentDescriptionFromResource(R.string.settings_accessibility_general_settings)
            // Falls back to the GoogleStreet code when map_layer is unset, matching
            // MapSelectionFragment's default.
            val currentType = MapSelectionFragment.MapType.GoogleStreet
            val currentTypeCode = PreferenceHelper.preferences.getString("map_layer", currentType.code) ?: currentType.code
            updateMapTypeLabel(currentTypeCode)
            mapTypeText.setVisibleIfNotBlank()
            mapSelectionContainer.setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_mapSelectionFragment)
            }
            // Only Success emissions pass. Their value is cast to List<Term> and handled on the
            // main thread because the handler updates views.
            destroyDisposables += settingsViewModel.termsSubject
                .ofType(Resource.Success::class.java)
                .map { wrapper ->
                    wrapper.value as List<Term>
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { terms ->
                    val analyticsTerm = termsRepository.selectActiveTerms(terms).firstOrNull { it.type == Term.Type.ANALYTICS }
                    // the terms section only appears when an analytics term exists
                    analyticsTerm?.let { term ->
                        val tracking = getString(R.string.data_tracking_dialog_app_name)
                        val browserUtil = CustomTabsLauncher(requireContext())
                        analyticsSwitch.text = getString(R.string.data_tracking_dialog_settings_analytics_title).format(tracking)
                        // The switch is set from the stored consent before its change stream is
                        // subscribed. skipInitialValue drops the current state that RxBinding
                        // emits on subscribe, so only user toggles reach saveConsent.
                        analyticsSwitch.isChecked = term.consent
                        destroyDisposables += analyticsSwitch.checkedChanges()
                            .skipInitialValue()
                            .subscribe { isChecked ->
                                termsRepository.saveConsent(term, isChecked)
                            }
                        analyticsLinkText.setOnClickListener {
                            browserUtil.openUrl(term.url)
                        }
                        // The section is shown only once an active ANALYTICS term is found. With
                        // none, it stays as the layout defines it.
                        termsContainer.setVisible()
                    }
                }
            // The initial state is read before the listener is attached, so setup does not call
            // setTooltipsEnabled.
            tooltipsSwitch.isChecked = tooltipHandler.areTooltipsEnabled
            tooltipsSwitch.setOnCheckedChangeListener { _, isChecked ->
                tooltipHandler.setTooltipsEnabled(isChecked)
            }
            // Resetting also turns tooltips on. Setting the switch to true fires the listener
            // above, so setTooltipsEnabled(true) runs a second time when the switch was off.
            resetTipsContainer.setOnClickListener {
                tooltipHandler.resetAll()
                tooltipHandler.setTooltipsEnabled(true)
                tooltipsSwitch.isChecked = true
            }
            resetTipsContainer.setTextContentDescription(resetTipsText)
        }
    }

    /**
     * Tracks the screen, highlights the tab, swaps the visible panel and records GENERAL so that
     * onResume can restore it. showMobilitySettings mirrors this for MOBILITY.
     */
    fun showGeneralSettings() {
        trackScreen("SettingsGeneral")
        selectTab(binding.generalTab)
        binding.generalScroll.setVisible()
        binding.mobilityList.setGone()
        settingsViewModel.selectedCategory = SettingsViewModel.SettingsCategory.GENERAL
    }

    fun showMobilitySettings() {
        trackScreen("SettingsMobility")
        selectTab(binding.mobilityTab)
        binding.generalScroll.setGone()
        binding.mobilityList.setVisible()
        settingsViewModel.selectedCategory = SettingsViewModel.SettingsCategory.MOBILITY
    }

    /**
     * first throws for a code with no MapType. For example, "gs" resolves to GoogleSatellite and
     * shows its satellite label.
     */
    fun updateMapTypeLabel(code: String) {
        val type = MapSelectionFragment.MapType.values().first { it.code == code }
        binding.mapTypeText.text = getString(type.label)
        binding.mapTypeText.setVisibleIfNotBlank()
    }

    fun selectTab(view: TabTextView) {
        view.setSelectedTab(listOf(binding.mobilityTab, binding.generalTab))
    }

    companion object
}
