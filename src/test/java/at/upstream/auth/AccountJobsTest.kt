/*
 * Drives two account flows through real activities under Robolectric against the StandIn server,
 * which the class rule starts once per class while the Closing rule is applied to each test. The
 * first test refuses a wrong password, registers through a server-defined LayoutBuilder form,
 * verifies the account, requests a reset, changes the password from the profile, logs out and logs
 * in again with the new password. The second test requests account deletion from the profile and
 * waits for the Compose status text to change. Each screen is taken with StandIn.next from the
 * activity that started it, and asynchronous results are awaited with StandIn.waitUntil. The
 * session state carries from step to step, so the steps only work in the written order.
 */
package at.upstream.auth

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import at.upstream.accountdeletion.AccountDeletionActivity
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.auth.beam.ui.login.ChangePasswordActivity
import at.upstream.auth.beam.ui.login.LoginActivity
import at.upstream.auth.beam.ui.login.RegisterActivity
import at.upstream.auth.beam.ui.login.ResetPasswordActivity
import at.upstream.auth.beam.ui.login.VerifyRegisterActivity
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.layoutbuilder.LayoutBuilder
import at.upstream.layoutbuilder.LayoutViewCheckBox
import at.upstream.layoutbuilder.LayoutViewDate
import at.upstream.layoutbuilder.LayoutViewPassword
import at.upstream.linzmobil.R
import at.upstream.ticketing.ui.profile.ProfileActivity
import at.upstream.ticketing.ui.profile.ProfileItemRepository
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import testing.StandIn
import testing.StandIn.Companion.next

/**
 * Jobs 20 and 21 from the app's start (the manifest's App) against the stand-in server: each screen
 * is opened from the intent its caller in the app starts (drawer, login screen, profile).
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StandIn()
    }

    /**
     * Read anew on every access and cast to BeamAuthentication; the cast throws if StandIn.auth()
     * holds a session of another type.
     */
    private val session get() = StandIn.auth().session as BeamAuthentication


    /** Home's drawer entry for login (logged out) or the account (logged in), clicked once it shows that state. */
    private fun drawerEntry(loggedIn: Boolean): HomeActivity {
        // setup() drives the activity through create, start and resume, so the drawer exists
        // before its entry is read.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val entry = home.binding.drawerView.ndLogin
        val title = home.getString(if (loggedIn) R.string.sidemenu_button_myaccount else R.string.sidemenu_button_login)
        // The entry's title follows the session asynchronously; waiting for the expected title
        // makes the click land only after the drawer reflects the state the caller asks for.
        StandIn.waitUntil("the drawer's login state") { entry.title == title }
        entry.performClick()
        return home
    }

    /**
     * Fills both fields, lets pending work settle, then clicks the login frame; the outcome is not
     * awaited here, so each caller waits for it.
     */
    private fun LoginActivity.submit(email: String, password: String) {
        findViewById<EditText>(R.id.etLoginEmail).setText(email)
        findViewById<EditText>(R.id.etLoginPassword).setText(password)
        StandIn.idle()
        findViewById<View>(R.id.flLogin).performClick()
    }

    /** Clicks the profile menu row with this id. */
    private fun ProfileActivity.clickEntry(id: Int) {
        val list = findViewById<RecyclerView>(R.id.recyclerTextList)
        // The adapter position comes from ProfileItemRepository's list; for an id not in it,
        // indexOfFirst gives -1, no holder is found and the !! below throws.
        val position = ProfileItemRepository.getItems(this).indexOfFirst { it.key == id }
        // Scrolling and idling first lets the RecyclerView bind the row, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.scrollToPosition(position)
        StandIn.idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The node of this Compose screen that shows [text] (in any case), if it shows it. */
    private fun Activity.composeNode(text: Int): SemanticsNode? {
        // Depth-first search of the view tree for the first view that is a ViewRootForTest, the
        // Compose host that exposes the semantics tree.
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::root)
        // Merged semantics let a button's inner text count as the button's node; a node's text
        // parts are joined with ", " before the case-insensitive compare, so a node with several
        // parts matches only that joined form.
        return root(window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString().equals(getString(text), ignoreCase = true) }
    }

    /**
     * getDeclaredField looks only at the activity's own class, so it throws NoSuchFieldException
     * if layoutBuilder is declared in a superclass.
     */
    private fun builderOf(activity: Activity): LayoutBuilder =
        activity.javaClass.getDeclaredField("layoutBuilder").apply { isAccessible = true }.get(activity) as LayoutBuilder

    @Test
    fun job20_loginRegisterVerifyResetAndChangePassword() {
        // a wrong password is refused (the right one logs in at the end)
        var home = drawerEntry(loggedIn = false)
        val login = next(home, LoginActivity::class.java)
        // the login button is shown with a size and holds its label
        StandIn.idle()
        val button = login.findViewById<View>(R.id.flLogin)
        val label = login.findViewById<TextView>(R.id.tvLogin)
        // Checks that layout gave the login frame a height and that the label sits directly inside
        // the clickable frame with non-blank text.
        assertTrue(button.height > 0 && label.parent === button && label.text.isNotBlank())
        login.submit("demo@example.com", "falsch123")
        // The progress bar leaving VISIBLE marks the end of the login attempt, after which the
        // session must still be logged out.
        StandIn.waitUntil("the refusal") { login.findViewById<View>(R.id.pbLogin).visibility != View.VISIBLE }
        assertFalse(session.isLoggedIn())

        // a new account registers through the server's form (the login screen's register button) ...
        login.findViewById<View>(R.id.tvRegister).performClick()
        val register = next(login, RegisterActivity::class.java)
        // The builder is read right after the activity starts; its views come later from the
        // server, hence the wait.
        val form = builderOf(register)
        StandIn.waitUntil("the registration form") { form.views.isNotEmpty() }
        // the server's password and confirmation fields hide what is typed
        listOf(R.id.idFifth, R.id.idSixth).forEach { assertTrue(register.findViewById<TextView>(it).transformationMethod is PasswordTransformationMethod) }
        form.findViewByName("email")!!.setTextValue("neu@example.com")
        val password = form.findViewByName("password") as LayoutViewPassword
        // The confirmation differs from the password only in its last character, so the mismatch
        // error can be checked further down.
        password.apply { setTextValue("geheim123"); setTextValueConfirm("geheim124") }
        form.findViewByName("firstname")!!.setTextValue("Neo")
        form.findViewByName("lastname")!!.setTextValue("Neu")
        StandIn.idle()
        (form.findViewByName("acceptTerms") as LayoutViewCheckBox).findViewById<View>(R.id.idFirst).performClick()
        // the terms label opens the server's terms page in the browser, again on a second tap
        val browser = ComponentName("browser", "Browser")
        // Registers an activity that handles http VIEW intents so the terms link has somewhere to
        // resolve.
        shadowOf(register.packageManager).apply { addActivityIfNotPresent(browser); addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") }) }
        // With checkActivities(true), Robolectric throws on a start that nothing resolves instead
        // of only recording it.
        shadowOf(register.application).checkActivities(true)
        repeat(2) {
            (form.findViewByName("acceptTerms") as LayoutViewCheckBox).findViewById<View>(R.id.idSeventh).performClick()
            // nextStartedActivity removes the recorded intent, so each of the two taps has to
            // start its own; the expected link is the upstream.server base URL plus the terms
            // path.
            assertEquals(System.getProperty("upstream.server") + "terms/agb.html", shadowOf(register).nextStartedActivity?.dataString)
        }
        // two differing passwords are refused, and an empty birth date is marked as needed and blocks the button
        StandIn.idle()
        // The mismatch error is shown on the second child, the confirmation's TextInputLayout, and
        // keeps the password view invalid.
        assertEquals(register.getString(R.string.password_error_not_identical), (password.getChildAt(1) as TextInputLayout).error)
        assertFalse(password.isValid())
        password.setTextValueConfirm("geheim123")
        StandIn.idle()
        val date = form.findViewByName("birthdate") as LayoutViewDate
        // The hint of a required field ends with an asterisk.
        assertTrue((date.getChildAt(0) as TextInputLayout).hint!!.endsWith("*"))
        assertFalse(register.findViewById<View>(R.id.btnRegisterUser).isEnabled)
        // the birth date, picked last, enables the register button
        date.findViewById<View>(R.id.idSecond).performClick()
        StandIn.idle()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // DatePicker counts months from zero, so month 4 here reads back as LocalDate month 5
        // below.
        picker.findViewById<DatePicker>(R.id.a)!!.updateDate(1990, 4, 17)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.idle()
        assertEquals(LocalDate.of(1990, 5, 17), date.date)
        assertTrue(register.findViewById<View>(R.id.btnRegisterUser).isEnabled)
        register.findViewById<View>(R.id.btnRegisterUser).performClick()
        // Registering starts the verify screen asynchronously; peek leaves the intent in place for
        // next to take.
        StandIn.waitUntil("the verify screen") { shadowOf(register).peekNextStartedActivity() != null }

        // ... and is verified: the verify screen logs the stored credentials in
        val verify = next(register, VerifyRegisterActivity::class.java)
        // The verify screen finishes itself once it has logged in, so finishing marks that step's
        // success.
        StandIn.waitUntil("the verified login") { verify.isFinishing }
        assertTrue(session.isLoggedIn())
        assertEquals("neu@example.com", session.getCustomer()?.firstTenantUser?.username)

        // a reset link is requested (the login screen's forgot-password button, with its email)
        login.findViewById<View>(R.id.tvForgotPassword).performClick()
        val reset = next(login, ResetPasswordActivity::class.java)
        reset.findViewById<View>(R.id.btnResetPassword).performClick()
        StandIn.waitUntil("the reset link") { reset.isFinishing }
        // RESULT_OK from the reset screen shows that the link request went through.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).resultCode)

        // the password is changed from the account's profile ...
        home = drawerEntry(loggedIn = true)
        val profile = next(home, ProfileActivity::class.java)
        profile.clickEntry(R.id.profile_change_password)
        val change = next(profile, ChangePasswordActivity::class.java)
        val pwForm = builderOf(change)
        StandIn.waitUntil("the password form") { pwForm.views.isNotEmpty() }
        (pwForm.findViewByName("currentPassword") as LayoutViewPassword).setTextValue("geheim123")
        (pwForm.findViewByName("password") as LayoutViewPassword).apply { setTextValue("anders456"); setTextValueConfirm("anders456") }
        StandIn.idle()
        change.findViewById<View>(R.id.flPasswordSettingsSave).performClick()
        StandIn.waitUntil("the password change") { change.isFinishing }

        // ... and, logged out there, the new one logs in
        profile.findViewById<View>(R.id.recyclerTextSubtitle).performClick()
        assertFalse(session.isLoggedIn())
        // Another HomeActivity is built so its drawer shows the logged-out state and leads to a
        // new login screen.
        val again = next(drawerEntry(loggedIn = false), LoginActivity::class.java)
        again.submit("neu@example.com", "anders456")
        StandIn.waitUntil("the login with the new password") { again.isFinishing }
        assertTrue(session.isLoggedIn())
    }

    @Test
    fun job21_accountDeletionIsRequestedAndShowsItsStatus() {
        // Starting logged in makes the drawer entry open the profile instead of the login screen.
        StandIn.loginAsDemo()
        val profile = next(drawerEntry(loggedIn = true), ProfileActivity::class.java)
        profile.clickEntry(R.id.profile_delete_account)
        val deletion = next(profile, AccountDeletionActivity::class.java)
        // The status text appears only after the deletion state has loaded, so the test waits for
        // it before clicking.
        StandIn.waitUntil("the status") { deletion.composeNode(R.string.account_deletion_not_initiated) != null }
        // A Compose node has no View to click, so its OnClick semantics action is invoked
        // directly.
        deletion.composeNode(R.string.account_deletion_button)!!.config[SemanticsActions.OnClick].action!!()
        val prompt = ShadowDialog.getLatestDialog()
        assertNotNull(prompt)
        prompt.findViewById<View>(R.id.n).performClick()
        // Waits for the initiated status text to replace the not-initiated one.
        StandIn.waitUntil("the requested status") { deletion.composeNode(R.string.account_deletion_initiated) != null }
    }
}
