package at.upstream.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.beam.LayoutRepository
import app.network.ComponentProvider
import app.network.HttpClientProvider
import at.upstream.accountdeletion.AccountDeletionActivity
import at.upstream.accountdeletion.di.AccountDeletionComponent
import at.upstream.accountdeletion.di.AccountDeletionModule
import at.upstream.accountdeletion.di.DaggerAccountDeletionComponent
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.auth.beam.ui.login.ChangePasswordActivity
import at.upstream.auth.beam.ui.login.LoginActivity
import at.upstream.auth.beam.ui.login.RegisterActivity
import at.upstream.auth.beam.ui.login.ResetPasswordActivity
import at.upstream.auth.beam.ui.login.VerifyRegisterActivity
import at.upstream.auth.di.AuthenticationModule
import at.upstream.auth.di.BeamAuthComponent
import at.upstream.citymobil.di.HttpModule
import at.upstream.common.Analytics
import at.upstream.layoutbuilder.LayoutBuilder
import at.upstream.layoutbuilder.LayoutViewCheckBox
import at.upstream.layoutbuilder.LayoutViewDate
import at.upstream.layoutbuilder.LayoutViewPassword
import at.upstream.linzmobil.R
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import server.StandInServer

/** The application of these tests: holds the account components the way the app's components map does. */
class AccountTestApp : Application(), ComponentProvider {
    val map = HashMap<Class<*>, Any>()
    override fun getComponents(): MutableMap<Class<*>, Any> = map
}

/**
 * Jobs 20 and 21 against the stand-in server. The app's start chain (App, its DI graph) is not in the
 * build yet, so the components are wired here as the app's modules wire them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class AccountJobsTest {

    private lateinit var auth: BeamAuthComponent
    private val session get() = auth.session as BeamAuthentication

    @Before
    fun wire() {
        val base = StandInServer.baseUrl(StandInServer.start(0)).toHttpUrl()
        val app = RuntimeEnvironment.getApplication() as AccountTestApp
        val moshi = HttpModule().provideMoshi()
        val analytics = object : Analytics() {
            override fun setEnabled(enabled: Boolean) {}
            override fun logEvent(name: String, params: Bundle) {}
            override fun setUserProperty(name: String, value: Any?) {}
        }
        // Calls to the server carry the session's token, as the app's API client does.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = if (chain.request().header("Authorization") == null) auth.session.authToken else null
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val http = object : HttpClientProvider {
            override fun getApiClient() = client
            override fun getImageClient() = client
            override fun getDownloadClient() = client
        }
        auth = AuthenticationModule.createAuthComponent(app, "app-key", base, http, moshi, analytics)
        app.map[BeamAuthComponent::class.java] = auth
        val api = AccountDeletionModule.provideAccountDeletionApi(base, { client }, moshi)
        app.map[AccountDeletionComponent::class.java] = DaggerAccountDeletionComponent.factory().create(app, http, api, analytics)
    }

    @After
    fun stop() = StandInServer.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun login(email: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<android.widget.EditText>(R.id.etLoginEmail).setText(email)
        login.findViewById<android.widget.EditText>(R.id.etLoginPassword).setText(password)
        shadowOf(Looper.getMainLooper()).idle()
        login.findViewById<View>(R.id.flLogin).performClick()
        return login
    }

    private fun builderOf(activity: Activity): LayoutBuilder =
        activity.javaClass.getDeclaredField("layoutBuilder").apply { isAccessible = true }.get(activity) as LayoutBuilder

    @Test
    fun job20_loginRegisterVerifyResetAndChangePassword() {
        // a wrong password is refused, the right one logs in
        val refused = login("demo@example.com", "falsch123")
        waitFor("the refusal") { refused.findViewById<View>(R.id.pbLogin).visibility != View.VISIBLE }
        assertFalse(session.isLoggedIn())
        val accepted = login("demo@example.com", "demo1234")
        waitFor("the login") { accepted.isFinishing }
        assertTrue(session.isLoggedIn())
        session.logout()

        // a new account registers through the server's form
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val form = builderOf(register)
        waitFor("the registration form") { form.views.isNotEmpty() }
        form.findViewByName("email")!!.setTextValue("neu@example.com")
        (form.findViewByName("password") as LayoutViewPassword).setTextValue("geheim123")
        (form.findViewByName("passwordConfirm") as LayoutViewPassword).apply { setTextValue("geheim123"); setTextValueConfirm("geheim123") }
        form.findViewByName("firstname")!!.setTextValue("Neo")
        form.findViewByName("lastname")!!.setTextValue("Neu")
        (form.findViewByName("birthdate") as LayoutViewDate).setDate(LocalDate.of(1990, 5, 17), false)
        shadowOf(Looper.getMainLooper()).idle()
        (form.findViewByName("acceptTerms") as LayoutViewCheckBox).findViewById<View>(R.id.idFirst).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(register.findViewById<View>(R.id.btnRegisterUser).isEnabled)
        register.findViewById<View>(R.id.btnRegisterUser).performClick()
        waitFor("the verify screen") { shadowOf(register).peekNextStartedActivity() != null }
        assertEquals(VerifyRegisterActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        assertEquals("neu@example.com", session.getStoredUsername())

        // ... and is verified: the verify screen logs the stored credentials in
        val verify = Robolectric.buildActivity(VerifyRegisterActivity::class.java).setup().get()
        waitFor("the verified login") { verify.isFinishing }
        assertTrue(session.isLoggedIn())
        assertEquals(null, session.getStoredUsername())

        // a reset link is requested
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java,
            Intent().putExtra(ResetPasswordActivity.EXTRA_EMAIL, "demo@example.com")).setup().get()
        reset.findViewById<View>(R.id.btnResetPassword).performClick()
        waitFor("the reset link") { reset.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)

        // the password is changed and the new one logs in
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        val pwForm = builderOf(change)
        waitFor("the password form") { pwForm.views.isNotEmpty() }
        (pwForm.findViewByName("currentPassword") as LayoutViewPassword).setTextValue("geheim123")
        (pwForm.findViewByName("password") as LayoutViewPassword).apply { setTextValue("anders456"); setTextValueConfirm("anders456") }
        shadowOf(Looper.getMainLooper()).idle()
        change.findViewById<View>(R.id.flPasswordSettingsSave).performClick()
        waitFor("the password change") { change.isFinishing }
        session.logout()
        val again = login("neu@example.com", "anders456")
        waitFor("the login with the new password") { again.isFinishing }
        assertTrue(session.isLoggedIn())
    }

    @Test
    fun job21_accountDeletionIsRequestedAndShowsItsStatus() {
        val logged = login("demo@example.com", "demo1234")
        waitFor("the login") { logged.isFinishing }
        val activity = Robolectric.buildActivity(AccountDeletionActivity::class.java).setup().get()
        waitFor("the status") { activity.accountDeletionViewModel.status.name == "NONE" }
        activity.showDeleteConfirmation()
        val prompt = ShadowDialog.getLatestDialog()
        assertNotNull(prompt)
        prompt.findViewById<View>(R.id.n).performClick()
        waitFor("the request") { activity.accountDeletionViewModel.status.name == "INITIATED" }
    }
}
