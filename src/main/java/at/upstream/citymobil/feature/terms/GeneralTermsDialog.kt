/*
 * Shows a full-screen consent dialog for terms that are already loaded and records the user's
 * choices. On attach it gets an activity-scoped TermsViewModel, so it reads terms from and writes
 * consents to the same instance the host activity sees. The host must implement
 * OnTermsAcceptedListener. onViewCreated fills two panels, a terms summary and a settings page
 * with an analytics switch, and wires their buttons. The back key and the back icon both return
 * from settings to the terms panel. Both accept paths write consents through the view model,
 * notify the host and then dismiss.
 */
package at.upstream.citymobil.feature.terms

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.browser.CustomTabsLauncher
import app.splash.TermsViewModel
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.common.setClickableLinks
import app.ui.binding.ConsentSettingsBinding
import at.upstream.common.Resource
import at.upstream.common.base.BaseDialogFragment
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R

open class GeneralTermsDialog : BaseDialogFragment(R.layout.dialog_terms_general) {

    private val binding by viewBinding(ConsentSettingsBinding::bind)
    /**
     * Obtained from the activity's ViewModelProvider in onAttach, so its state outlives this
     * dialog and is shared with the activity.
     */
    lateinit var termsViewModel: TermsViewModel
    lateinit var onTermsAccepted: OnTermsAcceptedListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        termsViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(
            TermsViewModel::class.java
        )
        // The cast throws ClassCastException if the hosting context does not implement the
        // listener.
        onTermsAccepted = context as OnTermsAcceptedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before onCreateDialog runs, so the theme passed to the Dialog there is
        // this full-screen style.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onBackPressed is overridden without calling super, so the back key never closes the
        // dialog; it only switches back to the terms panel, as showTermsPanel does.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                binding.clTerms.setVisible()
                binding.clSettings.setGone()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appName = getString(R.string.data_tracking_dialog_app_name)
        val browserUtil = CustomTabsLauncher(requireContext())
        // Any value that is not a Resource.Success, including null, makes the safe cast yield
        // null.
        val loadedTerms = termsViewModel.termsSubject.value as? Resource.Success<List<Term>>
        // With no loaded terms the host is told to proceed as if they were accepted. No consent is
        // written, the views are left unwired and the dialog is not dismissed here.
        if (loadedTerms == null) {
            onTermsAccepted.onAccepted()
            return
        }
        val terms = loadedTerms.value
        // Only the first term of each type is used for links and the switch, but acceptAllTerms
        // still covers every term in the list.
        val termsPrivacy = terms.firstOrNull { it.type == Term.Type.DATA_PRIVACY }
        val termsAnalytics = terms.firstOrNull { it.type == Term.Type.ANALYTICS }
        // A privacy term is required to build the dialog; without one the host is notified just as
        // in the unloaded case.
        if (termsPrivacy == null) {
            onTermsAccepted.onAccepted()
            return
        }

        binding.tvTitle.text =
            String.format(getString(R.string.data_tracking_dialog_welcome), appName)
        binding.tvDescription.setClickableLinks(
            Pair(
                getString(R.string.data_tracking_dialog_settings_privacy_toggle_link_keyword),
                View.OnClickListener { openPrivacyKeywordLink(browserUtil, termsPrivacy) }
            )
        )
        binding.tvPolicyDisclaimer.text = String.format(
            getString(R.string.data_tracking_dialog_settings_privacy_toggle_disclaimer),
            appName,
            appName
        )
        binding.swAnalytics.text =
            String.format(getString(R.string.data_tracking_dialog_settings_analytics_title), appName)

        binding.btnPrivacyLink.setOnClickListener { openPrivacyPolicyLink(browserUtil, termsPrivacy) }
        // With no analytics term, the switch, its link and the divider are hidden, and
        // acceptSelectedTerms skips analytics.
        if (termsAnalytics != null) {
            binding.btnAnalyticsLink.setOnClickListener { openAnalyticsLink(browserUtil, termsAnalytics) }
        } else {
            binding.divider1.setGone()
            binding.swAnalytics.setGone()
            binding.btnAnalyticsLink.setGone()
        }

        binding.ivBack.setOnClickListener { showTermsPanel() }
        binding.tvEditSettings.setOnClickListener { showSettingsPanel() }

        binding.btnAcceptAll.setOnClickListener { acceptAllTerms(terms) }
        binding.btnSave.setOnClickListener {
            acceptSelectedTerms(termsAnalytics, termsPrivacy)
        }
    }

    private fun openPrivacyKeywordLink(browserUtil: CustomTabsLauncher, term: Term) {
        browserUtil.openUrl(term.url)
    }

    private fun openPrivacyPolicyLink(browserUtil: CustomTabsLauncher, term: Term) {
        browserUtil.openUrl(term.url)
    }

    private fun openAnalyticsLink(browserUtil: CustomTabsLauncher, term: Term) {
        browserUtil.openUrl(term.url)
    }

    private fun showTermsPanel() {
        binding.clTerms.setVisible()
        binding.clSettings.setGone()
    }

    private fun showSettingsPanel() {
        binding.clTerms.setGone()
        binding.clSettings.setVisible()
    }

    /**
     * Writes true for every loaded term, not only privacy and analytics. For example, three terms
     * give three setConsent calls, then the host is notified before the dismiss.
     */
    private fun acceptAllTerms(terms: List<Term>) {
        terms.forEach {
            termsViewModel.setConsent(it, true)
        }
        onTermsAccepted.onAccepted()
        dismiss()
    }

    /**
     * Privacy consent is always true, and analytics consent follows the switch. For example, with
     * the switch off this calls setConsent(analytics, false) and then setConsent(privacy, true).
     */
    private fun acceptSelectedTerms(termsAnalytics: Term?, termsPrivacy: Term) {
        termsAnalytics?.let {
            termsViewModel.setConsent(termsAnalytics, binding.swAnalytics.isChecked)
        }
        termsViewModel.setConsent(termsPrivacy, true)
        onTermsAccepted.onAccepted()
        dismiss()
    }

    /**
     * The host activity implements this. It is called after consents are written, and also when
     * there is nothing to show.
     */
    interface OnTermsAcceptedListener {
        fun onAccepted()
    }
}
