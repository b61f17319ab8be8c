/*
 * Shows a non-cancelable, full-screen notice about changed terms, built from a list passed in
 * through newInstance arguments. onCreate reads the list back from the bundle. onViewCreated picks
 * the privacy and analytics terms, chooses one of three descriptions and sets up one or two link
 * buttons depending on which terms are present. The OK button saves a positive consent for each
 * present term directly through TermsRepository, then dismisses. If neither term type is present,
 * the dialog dismisses itself at once.
 */
package at.upstream.citymobil.feature.terms

import android.content.Context
import android.os.Bundle
import android.view.View
import app.browser.CustomTabsLauncher
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.common.ui.dialog.content.CancelableDialogFragment
import app.ui.binding.TermsDeclarationBinding
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.common.setGone
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import javax.inject.Inject

open class UpdatedTermsDialog : CancelableDialogFragment(R.layout.dialog_terms_updated) {

    private val binding by viewBinding(TermsDeclarationBinding::bind)

    @Inject
    lateinit var termsRepository: TermsRepository

    private lateinit var terms: List<Term>

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)

        // Missing arguments or a missing key give an empty list, which leads to the else branch in
        // onViewCreated and an immediate dismiss.
        terms = arguments?.getParcelableArrayList<Term>(KEY_TERMS)?.toList() ?: emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside touches cannot close it, so the OK button is the only way the
        // user can leave.
        isCancelable = false

        val browserUtil = CustomTabsLauncher(requireContext())
        // The first term of each type is used; terms of any other type are ignored and get no
        // consent.
        val dataPrivacy = terms.firstOrNull { it.type == Term.Type.DATA_PRIVACY }
        val analytics = terms.firstOrNull { it.type == Term.Type.ANALYTICS }

        with(binding) {
            // Order matters because the both-present case must be tested before the single-type
            // cases. For example, privacy plus analytics shows two buttons, while analytics alone
            // uses declaration1Button for the analytics link.
            when {
                dataPrivacy != null && analytics != null -> { // new terms for dataPrivacy and analytics
                    descriptionText.setText(R.string.data_tracking_updatedialog_updated_policy_and_analytics)

                    declaration1Button.setText(R.string.data_tracking_updatedialog_link_privacy_policy)
                    declaration1Button.setOnClickListener { openPrivacyPolicyLink(browserUtil, dataPrivacy) }

                    declaration2Button.setText(R.string.data_tracking_updatedialog_link_declaration_analytics)
                    declaration2Button.setOnClickListener { openAnalyticsDeclarationLink(browserUtil, analytics) }
                }
                dataPrivacy != null -> { // new terms for dataPrivacy
                    descriptionText.setText(R.string.data_tracking_updatedialog_updated_policy)

                    declaration1Button.setText(R.string.data_tracking_updatedialog_link_privacy_policy)
                    declaration1Button.setOnClickListener { openPrivacyPolicyOnly(browserUtil, dataPrivacy) }

                    declaration2Button.setGone()
                }
                analytics != null -> { // new terms for analytics
                    descriptionText.setText(R.string.data_tracking_updatedialog_updated_declaration_analytics)

                    declaration1Button.setText(R.string.data_tracking_updatedialog_link_declaration_analytics)
                    declaration1Button.setOnClickListener { openDeclarationLink(browserUtil, analytics) }

                    declaration2Button.setGone()
                }
                else -> {
                    // The return skips the OK listener setup, so no consent is saved in this case.
                    dismiss()
                    return
                }
            }

            // Consent is written only for the terms that are present. For example, with only
            // analytics present this makes one saveConsent(analytics, true) call.
            okButton.setOnClickListener {
                if (dataPrivacy != null) {
                    termsRepository.saveConsent(dataPrivacy, true)
                }
                if (analytics != null) {
                    termsRepository.saveConsent(analytics, true)
                }
                dismiss()
            }
        }
    }

    private fun openAnalyticsDeclarationLink(browserUtil: CustomTabsLauncher, term: Term) {
        browserUtil.openUrl(term.url)
    }

    private fun openPrivacyPolicyLink(browserUtil: CustomTabsLauncher, term: Term) {
        browserUtil.openUrl(term.url)
    }

    private fun openDeclarationLink(browserUtil: CustomTabsLauncher, term: Term) {
        browserUtil.openUrl(term.url)
    }

    private fun openPrivacyPolicyOnly(browserUtil: CustomTabsLauncher, term: Term) {
        browserUtil.openUrl(term.url)
    }

    companion object {
        private const val KEY_TERMS = "terms"

        /**
         * The list is copied into an ArrayList because putParcelableArrayList requires one;
         * onCreate reads it back under the same KEY_TERMS key.
         */
        fun newInstance(terms: List<Term>) = UpdatedTermsDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(KEY_TERMS, ArrayList(terms))
            }
        }
    }
}
