/*
 * Keeps each term's consent flag and consent date in SharedPreferences, plus an analytics flag
 * handled by the base store's boolean delegate. The keys are built from the term's type.
 * saveConsent writes both values, and loadTerm reads them back into a copy of the term.
 */
package at.upstream.citymobil.api

import android.content.SharedPreferences
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.common.PreferenceStore
import org.threeten.bp.LocalDate

class TermsPreferences(preferences: SharedPreferences) : PreferenceStore(preferences) {

    var isAnalyticsEnabled by booleanPreference(ANALYTICS_ENABLED, false)

    fun loadTerm(term: Term): Term {
        // A term that was never saved loads with consent false and a null consentDate.
        val consent = preferences.getBoolean(consentKey(term), false)
        val date = preferences.getString(dateKey(term), null)

        return term.copy(
            consent = consent,
            consentDate = date?.let { LocalDate.parse(it) }
        )
    }

    fun saveConsent(term: Term, consent: Boolean) {
        preferences.edit().putBoolean(consentKey(term), consent).apply()
        // The stored date is the term's effectiveDate, not the time of this call.
        preferences.edit().putString(dateKey(term), term.effectiveDate.toString()).apply()
    }

    /**
     * Keys depend only on term.type, so saving any term of the same type overwrites the same
     * entries.
     */
    fun consentKey(term: Term): String {
        return "term_consent_${term.type}"
    }

    fun dateKey(term: Term): String {
        return "term_date_${term.type}"
    }

    companion object {
        private const val ANALYTICS_ENABLED = "ANALYTICS_ENABLED"
    }
}
