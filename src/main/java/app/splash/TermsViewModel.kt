/*
 * ViewModel that loads terms from TermsRepository, lets the repository pick out the consented
 * ones, and pushes each result to termsSubject. Being a BehaviorSubject, termsSubject hands late
 * observers the latest result. The ViewModel also saves consent decisions and reports whether
 * data-privacy consent is still missing.
 */
package app.splash

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.threeten.bp.LocalDate

class TermsViewModel(
    private val termsRepository: TermsRepository,
) : ViewModel() {

    val termsSubject: BehaviorSubject<Resource<List<Term>>> = BehaviorSubject.create()

    private fun processTerms(terms: List<Term>): List<Term> {
        return termsRepository.selectConsentedTerms(terms)
    }

    fun observeTerms(): Observable<Resource<List<Term>>> {
        return termsRepository.fetchTerms()
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .map { resource ->
                if (resource is Resource.Success) {
                    val updatedTerms = processTerms(resource.value)
                    Resource.Success(updatedTerms)
                } else {
                    resource
                }
            }
            .doOnNext { resource ->
                termsSubject.onNext(resource)
            }
    }

    fun setConsent(term: Term, consent: Boolean) {
        termsRepository.saveConsent(term, consent)
    }

    fun needsDataPrivacyConsent(): Boolean {
        // A Term of type DATA_PRIVACY dated today is passed to resolveTerm. The method returns
        // true when the returned term's consent is false.
        val dataPrivacyTerm = termsRepository.resolveTerm(
            Term("", "", "", LocalDate.now(), Term.Type.DATA_PRIVACY)
        )
        return !dataPrivacyTerm.consent
    }
}
