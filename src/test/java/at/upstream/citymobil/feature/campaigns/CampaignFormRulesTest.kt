/*
 * Runs BasicFormValidator.validateForm on three FormFields: a mandatory text field, a mandatory
 * checkbox and a third text field. The values come from a ValueStore's current values or from a
 * plain map. Values count by field key. The third field never needs a value, and a field's own
 * preset value counts when the map has none.
 */
package at.upstream.citymobil.feature.campaigns

import app.ui.forms.ValueStore
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.feature.campaigns.epoxy.BasicFormValidator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Campaign form rules: values gathered in the ValueStore, checked by BasicFormValidator. */
class CampaignFormRulesTest {

    private val name = FormField.TextField("textfield", "name", false, true, "Name", FormField.Format.Text, null)
    private val terms = FormField.CheckBox("checkbox", "terms", false, true, "Terms")
    /**
     * Differs from name by its key and its third argument, true, which the test name treats as
     * read-only.
     */
    private val fixed = FormField.TextField("textfield", "id", true, true, "Id", FormField.Format.Text, null)
    private val fields = listOf(name, terms, fixed)

    @Test
    fun mandatoryFieldsMustBeFilledReadonlyOnesAreSkipped() {
        val store = ValueStore()
        // In an empty store, name and terms have no value, so the form is invalid.
        assertFalse(BasicFormValidator.validateForm(fields, store.currentValues))

        store.putValue("name", "Anna")
        store.putValue("terms", true)
        // This passes with no value for "id", so the third field is not required.
        assertTrue(BasicFormValidator.validateForm(fields, store.currentValues))

        // A null put removes the value again; an empty text does not count.
        store.putValue("terms", null)
        assertFalse(BasicFormValidator.validateForm(fields, store.currentValues))
        store.putValue("terms", true)
        store.putValue("name", "")
        assertFalse(BasicFormValidator.validateForm(fields, store.currentValues))
    }

    @Test
    fun presetValuesCountWhenNothingWasEntered() {
        // copy only sets value; with an empty map, the presets alone make the form valid.
        val presetName = name.copy(value = "Preset")
        val presetTerms = terms.copy(value = true)
        assertTrue(BasicFormValidator.validateForm(listOf(presetName, presetTerms), emptyMap()))
    }
}
