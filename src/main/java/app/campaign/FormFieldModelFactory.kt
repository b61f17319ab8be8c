/*
 * Turns backend form-field descriptions into Epoxy models and adds them to a controller. Each
 * field type maps to its own model class. Text fields and check boxes share `formHolder` as their
 * value store. Link fields report taps to `listener`.
 */
package app.campaign

import app.form.CheckBoxModel
import app.form.HeaderModel
import app.form.LabelModel
import app.form.LinkModel
import app.form.SpaceModel
import app.form.TextFieldModel
import app.ui.forms.FormFieldHandler
import app.ui.forms.ValueStore
import at.upstream.citymobil.api.model.campaign.FormField
import com.airbnb.epoxy.EpoxyController

class FormFieldModelFactory(
    private val listener: FormFieldHandler,
    private val formHolder: ValueStore
) {

    /**
     * The `when` yields the model for the field's type. That model gets `field.key` as its Epoxy
     * id before it is added, so keys should be unique within one build.
     */
    fun addField(controller: EpoxyController, field: FormField) {
        when (field) {
            is FormField.Link -> {
                LinkModel(field).setOnClick { listener.handleField(field) }
            }
            is FormField.Header -> {
                HeaderModel(field)
            }
            is FormField.TextField -> {
                TextFieldModel(field, formHolder)
            }
            is FormField.CheckBox -> {
                CheckBoxModel(field, formHolder)
            }
            is FormField.Label -> {
                LabelModel(field)
            }
            is FormField.Space -> {
                SpaceModel(field)
            }
        }.id(field.key).addTo(controller)
    }

    /**
     * Fields are added in list order, which sets their display order.
     */
    fun addFields(controller: EpoxyController, formFields: List<FormField>) {
        formFields.forEach { addField(controller, it) }
    }

}
