/*
 * Fetches terms in the background when created and exposes them through a relay seeded with an
 * empty resource, so observers always receive a value. The subscription is kept until the view
 * model is cleared.
 */
package at.upstream.citymobil.feature.settings

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.common.Analytics
import at.upstream.common.Resource
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers

class SettingsViewModel(
    private val termsRepository: TermsRepository,
    termsPreferences: TermsPreferences,
) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Only successful fetch results are pushed here, so it stays empty when consent is always
     * active or no success ever arrives.
     */
    var termsSubject: BehaviorRelay<Resource<List<Term>>> = BehaviorRelay.createDefault(Resource.empty())
        private set
    var selectedCategory: SettingsCategory = SettingsCategory.MOBILITY

    init {
        if (ConfigParams.analyticsConsent != Analytics.ConsentMode.ALWAYS_ACTIVE) {
            // Non-success resources are dropped by the type filter, and the fetch runs on the IO
            // scheduler, so the relay is fed from that thread.
            disposables += termsRepository.fetchTerms()
                .ofType<Resource.Success<List<Term>>>()
                .map { it.value }
                .subscribeOn(Schedulers.io())
                .subscribe { terms ->
                    termsSubject.accept(Resource.success(terms))
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    enum class SettingsCategory {
        MOBILITY, GENERAL
    }
}
