/*
 * Builds one five-field form before each test, fills its views through fill, and checks isValid
 * and the JSON that LayoutUtil.toJson reads back from the builder. Each field carries the rules
 * the tests exercise. Email has a required pattern, password a minimum of 8 with confirmation, and
 * firstname a length of 2 to 5. The checkbox is required, and a header is neither required nor
 * sent. The tests reach the form only through findViewByName, isValid and toJson.
 */
package at.upstream.layoutbuilder

import android.app.Application
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import at.upstream.common.Analytics
import at.upstream.layoutbuilder.models.LayoutDefField
import at.upstream.layoutbuilder.models.LayoutDefForm
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The form rules of the server's forms (required, length, pattern, confirm) through the real LayoutBuilder and its views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBuilderRulesTest {

    /**
     * Replaced by build before every test, so one test's fills never reach the next; the rebuild
     * test reuses it for a second form.
     */
    private lateinit var builder: LayoutBuilder

    /**
     * Only the arguments the tests vary are named; name is passed twice, and every other
     * constructor position gets the same fixed value for each field, so the fields differ only in
     * their rules.
     */
    private fun field(id: Int, name: String, type: String, required: Boolean = true, min: Int = 0, max: Int = 64,
                      confirm: Boolean = false, format: String? = null, send: Boolean = true) =
        LayoutDefField(id, name, type, send, name, null, required, min, max, confirm, false, format, null, null, null)

    @Before
    fun build() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // The callback and analytics do nothing, so the builder's results are seen only through
        // isValid, findViewByName and toJson.
        val callback = object : LayoutBuilder.Callback { override fun onDataChanged() {} }
        val analytics = object : Analytics() {
            override fun setEnabled(enabled: Boolean) {}
            override fun logEvent(name: String, params: Bundle) {}
            override fun setUserProperty(name: String, value: Any?) {}
        }
        builder = LayoutBuilder(callback, analytics)
        val form = LayoutDefForm("quick_registration_form", listOf(
            field(1, "title", "HEADER", required = false, send = false),
            field(2, "email", "EMAIL", format = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$"),
            field(3, "password", "PASSWORD", min = 8, confirm = true),
            field(4, "firstname", "TEXT", min = 2, max = 5),
            field(5, "acceptTerms", "CHECKBOX")
        ))
        // buildForm must run before any findViewByName; the form's views are inflated under
        // AppTheme into a fresh LinearLayout.
        builder.buildForm(form, LinearLayout(context), LayoutInflater.from(context))
    }

    /**
     * Every call sets all four fillable fields, so each case fully overwrites the one before; the
     * header is never filled.
     */
    private fun fill(email: String, password: String, confirm: String, firstname: String, terms: Boolean) {
        builder.findViewByName("email")!!.setTextValue(email, true)
        (builder.findViewByName("password") as LayoutViewPassword).apply { setTextValue(password, true); setTextValueConfirm(confirm, true) }
        builder.findViewByName("firstname")!!.setTextValue(firstname, true)
        // The checkbox is set through text: "x" ticks it, which toJson reports as true for
        // acceptTerms, and the empty text leaves it unticked, which the last refusal case relies
        // on.
        builder.findViewByName("acceptTerms")!!.setTextValue(if (terms) "x" else "", true)
    }

    @Test
    fun aCompleteFormIsValidAndSendsOnlyTheMarkedFields() {
        fill("anna@example.com", "geheim123", "geheim123", "Anna", true)
        assertTrue(builder.isValid())
        val json = LayoutUtil.toJson(builder)
        assertEquals("anna@example.com", json.getString("email"))
        assertEquals("geheim123", json.getString("password"))
        assertEquals(true, json.getBoolean("acceptTerms"))
        // title was built with send = false, so toJson leaves it out although the form holds it.
        assertFalse(json.has("title"))
    }

    @Test
    fun eachRuleRefusesTheForm() {
        // Each case below changes one value from the first test's valid set, so each refusal comes
        // from a single rule: "kurz" has 4 characters against a minimum of 8, "Annabella" has 9
        // against a maximum of 5, "anna(at)example.com" has no @ for the pattern, and "geheim124"
        // differs from "geheim123" in its last character.
        fill("", "geheim123", "geheim123", "Anna", true)            // required
        assertFalse(builder.isValid())
        fill("anna@example.com", "kurz", "kurz", "Anna", true)       // min length
        assertFalse(builder.isValid())
        fill("anna@example.com", "geheim123", "geheim123", "Annabella", true) // max length
        assertFalse(builder.isValid())
        fill("anna(at)example.com", "geheim123", "geheim123", "Anna", true)   // pattern
        assertFalse(builder.isValid())
        fill("anna@example.com", "geheim123", "geheim124", "Anna", true)      // confirm
        assertFalse(builder.isValid())
        fill("anna@example.com", "geheim123", "geheim123", "Anna", false)     // required checkbox
        assertFalse(builder.isValid())
    }

    @Test
    fun aRebuiltFormKeepsOnlyItsOwnFields() {
        // the same builder builds the next form the server sends: the first form's fields are gone
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        builder.buildForm(LayoutDefForm("update_password_form", listOf(
            field(1, "password", "PASSWORD", min = 8, confirm = true)
        )), LinearLayout(context), LayoutInflater.from(context))
        // buildForm on the same builder replaces the form, so email no longer resolves, and
        // isValid passes with only password filled although email, firstname and acceptTerms never
        // were.
        assertNull(builder.findViewByName("email"))
        (builder.findViewByName("password") as LayoutViewPassword).apply { setTextValue("geheim123", true); setTextValueConfirm("geheim123", true) }
        assertTrue(builder.isValid())
        val json = LayoutUtil.toJson(builder)
        assertEquals("geheim123", json.getString("password"))
        assertFalse(json.has("email"))
        assertFalse(json.has("firstname"))
    }
}
