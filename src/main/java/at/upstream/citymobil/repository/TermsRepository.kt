/*
 * Defines fetching, local resolution and consent saving for subclasses, and picks out of a fetched
 * list the consent terms that apply.
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.api.model.terms.Term
import at.upstream.common.Resource
import io.reactivex.rxjava3.core.Observable
import org.threeten.bp.LocalDate

abstract class TermsRepository  {

    abstract fun fetchTerms(): Observable<Resource<List<Term>>>

    abstract fun resolveTerm(term: Term): Term

    abstract fun saveConsent(term: Term, consent: Boolean)

    /**
     * Keeps privacy and analytics terms that are effective today or earlier. Sorting newest first
     * before distinctBy makes the newest term of each type win: terms from last year and last
     * month leave last month's.
     */
    fun selectActiveTerms(terms: List<Term>): List<Term> {
        val today = LocalDate.now()
        return terms
            .asSequence()
            .filter { CONSENT_TYPES.contains(it.type) }
            .filter { !it.effectiveDate.isAfter(today) }
            .sortedByDescending { it.effectiveDate }
            .distinctBy { it.type }
            .map { resolveTerm(it) }
            .toList()
    }

    /**
     * Drops a term only when a consent date exists and the consent was refused or the effective
     * date is not after it. Terms with no consent date stay.
     */
    fun selectConsentedTerms(terms: List<Term>): List<Term> =
        selectActiveTerms(terms)
            .filterNot { it.consentDate != null && (!it.consent || !it.effectiveDate.isAfter(it.consentDate)) }

    companion object {
        val CONSENT_TYPES: List<Term.Type> = listOf(
            Term.Type.DATA_PRIVACY,
            Term.Type.ANALYTICS
        )

    }
}
