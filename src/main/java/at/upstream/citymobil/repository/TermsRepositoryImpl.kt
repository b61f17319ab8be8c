/*
 * Implements the terms contract, using the terms API for fetching and stored preferences for
 * resolving terms and recording consent.
 */
package at.upstream.citymobil.repository

import api.TermsApi
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.common.Analytics
import at.upstream.common.Resource
import at.upstream.common.singleToResource
import io.reactivex.rxjava3.core.Observable

internal class TermsRepositoryImpl(
    private val termsApi: TermsApi,
    private val termsPreferences: TermsPreferences,
    private val analytics: Analytics
) : TermsRepository() {
    override fun fetchTerms(): Observable<Resource<List<Term>>> =
        termsApi.getTerms()
            .map { it.terms }
            .singleToResource()

    /**
     * Returns the term as loadTerm hands it back; selectActiveTerms calls this once for every term
     * it keeps.
     */
    override fun resolveTerm(term: Term): Term = termsPreferences.loadTerm(term)

    override fun saveConsent(term: Term, consent: Boolean) {
        // Analytics consent also sets the stored flag and switches analytics right away; other
        // types are only saved below.
        when (term.type) {
            Term.Type.ANALYTICS -> {
                termsPreferences.isAnalyticsEnabled = consent
                analytics.setEnabled(consent)
            }
            else -> Unit
        }
        termsPreferences.saveConsent(term, consent)
    }
}
