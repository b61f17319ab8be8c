package at.upstream.citymobil.feature.analytics

import android.app.Application
import android.content.Context
import android.os.Bundle
import api.TermsApi
import at.upstream.citymobil.App
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.api.model.terms.TermsResponse
import at.upstream.citymobil.repository.TermsRepositoryImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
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
import testing.FreshProcessPlugin

/**
 * Analytics consent given in settings goes through the terms repository: it is stored and
 * switches collection on, which is off before; events still go nowhere while the provider is "NONE".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class AnalyticsConsentTest {

    private val termsApi = object : TermsApi {
        override fun getTerms() = Single.never<TermsResponse>()
    }

    private val term = Term("a1", "Analytics", "http://127.0.0.1/terms/analytics.html", LocalDate.of(2024, 1, 1), Term.Type.ANALYTICS)

    /** Whether Firebase collects: an event logged straight to it reaches its log. */
    private fun collecting(): Boolean {
        ShadowLog.clear()
        Firebase.analytics.logEvent("probe", Bundle())
        return ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event probe") }
    }

    /**
     * From the app's start (the manifest's App): collection is off until the analytics consent is given; refused, it
     * stays off, also once the app starts again (a new process: Firebase anew, the app's consent step on the stored refusal).
     */
    @Test
    @Config(application = App::class)
    fun collectionIsOffUntilTheConsentIsGiven() {
        val app = App.get()
        assertFalse(collecting())
        val repository = TermsRepositoryImpl(termsApi, app.termsPreferences, app.analytics)
        repository.saveConsent(term, false)
        FreshProcessPlugin().onSetupApplicationState()
        app.initAnalyticsConsent()
        assertFalse(collecting())

        repository.saveConsent(term, true)
        assertTrue(collecting())
    }

    @Test
    fun consentIsStoredAndEventsStayLocalWithProviderNone() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        val prefs = TermsPreferences(app.getSharedPreferences("terms_test", Context.MODE_PRIVATE))
        val repository = TermsRepositoryImpl(termsApi, prefs, AnalyticsLogger())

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
