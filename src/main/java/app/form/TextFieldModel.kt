/*
 * Shows one text form field in an Epoxy list and keeps its typed value in a shared ValueStore.
 * bind sets the hint and enabled state from the field definition, fills the input from the store
 * or the field default, and maps the field format to an input type. A watcher writes each edit
 * back under the field key, and unbind detaches it. equals and hashCode compare the field and the
 * store, which lets Epoxy decide whether a row changed.
 */
package app.form

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewParent
import app.ui.forms.ValueStore
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.api.model.campaign.FormField.Format
import at.upstream.common.TextChangedWatcher
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class TextFieldModel(
    val option: FormField.TextField,
    val formHolder: ValueStore
) : EpoxyModelWithHolder<TextFieldModel.TextFieldHolder>() {

    /**
     * One watcher instance per model, so bind and unbind can remove the same object that was
     * added.
     */
    private val textChangedListener: TextChangedWatcher =
        TextChangedWatcher { changedText -> formHolder.putValue(option.key, changedText) }

    override fun getDefaultLayout(): Int {
        return R.layout.item_form_field_text_field
    }

    override fun createNewHolder(parent: ViewParent): TextFieldHolder {
        return TextFieldHolder()
    }

    override fun bind(holder: TextFieldHolder) {
        with(holder) {
            inputLayout.hint = option.label
            inputLayout.isEnabled = !option.readonly
            // Detaching before setText keeps the programmatic fill from being written back to the
            // store as if the user had typed it.
            input.removeTextChangedListener(textChangedListener)
            // Order of choice is a stored String, then option.value, then empty. A stored value
            // that is not a String falls through to the default.
            input.setText(formHolder.getOptional(option.key).value as? String ?: option.value ?: "")
            input.addTextChangedListener(textChangedListener)
            input.isEnabled = !option.readonly
            input.inputType = when (option.format) {
                Format.Text -> InputType.TYPE_CLASS_TEXT
                Format.TextMultiLine -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                Format.TextEmailAddress -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                Format.TextUri -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                Format.Number -> InputType.TYPE_CLASS_NUMBER
                Format.Phone -> InputType.TYPE_CLASS_PHONE
            }

        }
    }

    override fun unbind(holder: TextFieldHolder) {
        holder.input.removeTextChangedListener(textChangedListener)
    }

    /**
     * Only option and formHolder take part, so two models for the same field and store count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldModel) return false
        if (option != other.option) return false
        if (formHolder != other.formHolder) return false
        return true
    }

    override fun hashCode(): Int {
        var result = option.hashCode()
        result = 31 * result + formHolder.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextFieldModel(option=$option, formHolder=$formHolder)"
    }


    class TextFieldHolder : EpoxyHolder() {

        lateinit var itemView: View
        lateinit var inputLayout: TextInputLayout
        lateinit var input: TextInputEditText

        override fun bindView(itemView: View) {
            this.itemView = itemView
            inputLayout = itemView.findViewById(R.id.input_layout)
            input = itemView.findViewById(R.id.input)
            // Caps input at 1000 characters. This is set once, when the view is first bound to the
            // holder.
            input.filters = arrayOf(InputFilter.LengthFilter(1000))
        }
    }
}
