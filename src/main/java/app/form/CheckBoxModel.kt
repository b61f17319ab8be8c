/*
 * Epoxy model that renders one checkbox form field and keeps it in sync with a ValueStore under
 * the field's key. bind sets the label, restores the stored Boolean or the field's default, then
 * attaches a listener. For editable fields that listener writes toggles back to the store; for
 * read-only fields it pins the checked state.
 */
package app.form

import android.view.View
import android.view.ViewParent
import android.widget.CompoundButton
import app.ui.forms.ValueStore
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

data class CheckBoxModel(
    val option: FormField.CheckBox,
    val formHolder: ValueStore
) : EpoxyModelWithHolder<CheckBoxModel.CheckBoxHolder>() {

    override fun bind(holder: CheckBoxHolder) {
        val button = holder.button
        button.text = option.label

        // A missing or non-Boolean stored value becomes null here, so the field's own value is
        // used as the default.
        val savedValue = formHolder.getOptional(option.key).value as? Boolean
        val shouldBeChecked = savedValue ?: option.value
        updateChecked(shouldBeChecked, button)

        if (option.readonly) bindReadonly(button, holder)
        else bindEditable(button, holder)
    }

    override fun createNewHolder(parent: ViewParent) = CheckBoxHolder()

    private fun updateChecked(isChecked: Boolean, button: CompoundButton) {
        if (button.isChecked != isChecked) {
            // The listener is detached before the state changes, so a listener left on this reused
            // view by an earlier bind does not fire on the new state.
            button.setOnCheckedChangeListener(null)
            button.isChecked = isChecked
        }
    }

    private fun bindEditable(button: CompoundButton, holder: CheckBoxHolder) {
        button.isClickable = true
        holder.view.isClickable = true

        // Attached only after the state is set, so restoring the saved value does not echo back
        // into the store; each user toggle then stores the new Boolean under the field key.
        button.setOnCheckedChangeListener(::onOptionToggled)
    }

    private fun bindReadonly(button: CompoundButton, holder: CheckBoxHolder) {
        button.isClickable = false
        button.setOnCheckedChangeListener(ForceCheckListener(option.value))
        holder.view.isClickable = false
    }

    private fun onOptionToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        formHolder.putValue(option.key, isChecked)
    }

    // Resets every change so the button keeps the given checked state.
    class ForceCheckListener(
        private val checked: Boolean
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            buttonView.isChecked = checked
        }
    }

    override fun getDefaultLayout(): Int = R.layout.item_form_field_checkbox

    class CheckBoxHolder : EpoxyHolder() {

        lateinit var view: View

        lateinit var button: CompoundButton

        override fun bindView(itemView: View) {
            view = itemView
            button = itemView.findViewById(R.id.button)
        }
    }
}
