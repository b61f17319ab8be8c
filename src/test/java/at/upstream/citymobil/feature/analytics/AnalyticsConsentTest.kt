package at.upstream.citymobil.feature.analytics

import android.app.Application
import android.content.Context
import api.TermsApi
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.api.model.terms.TermsResponse
import at.upstream.citymobil.repository.TermsRepositoryImpl
import com.google.firebase.FirebaseApp
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.threeten.bp.LocalDate

/**
 * Analytics consent given in settings goes through the terms repository: it is stored and
 * switches collection on; events still go nowhere while the provider is "NONE".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class AnalyticsConsentTest {

    @Test
    fun consentIsStoredAndEventsStayLocalWithProviderNone() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        val prefs = TermsPreferences(app.getSharedPreferences("terms_test", Context.MODE_PRIVATE))
        val termsApi = object : TermsApi {
            override fun getTerms() = Single.never<TermsResponse>()
        }
        val repository = TermsRepositoryImpl(termsApi, prefs, AnalyticsLogger())
        val term = Term("a1", "Analytics", "http://127.0.0.1/terms/analytics.html", LocalDate.of(2024, 1, 1), Term.Type.ANALYTICS)

        repository.saveConsent(term, true)

        assertTrue(prefs.isAnalyticsEnabled)
        assertTrue(repository.resolveTerm(term).consent)

        ShadowLog.clear()
        MetaTracker(app, AnalyticsLogger()).logDeviceState()
        assertFalse(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event") })

        repository.saveConsent(term, false)
        assertFalse(prefs.isAnalyticsEnabled)
        assertFalse(repository.resolveTerm(term).consent)
    }
}
