/*
 * A form field that lets the user pick one option from a list shown in a context menu dialog. bind
 * must run first: it stores the field and callback, inflates the Connection2 layout, sets the
 * label and prompt, and builds the item list from the field's options. The shown text doubles as
 * the value, and the prompt string stands for "nothing chosen", so textValue and isValid compare
 * against it. A choice made through the dialog or selectItem sets selectedValue and the text; only
 * the dialog path also notifies the callback and logs an analytics event.
 */
package at.upstream.layoutbuilder

import at.upstream.linzmobil.R

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import at.upstream.common.Analytics
import at.upstream.common.hideKeyboard
import at.upstream.common.ui.contextmenu.ContextMenuDialog
import at.upstream.common.ui.contextmenu.ContextMenuDialog.ContextMenuItem
import at.upstream.layoutbuilder.models.LayoutDefField
import bindings.Connection2
import contextmenu.ContextMenuListener
import java.util.Locale
import app.layout.FieldOptions
import app.layout.TextInput
import timber.log.Timber

@SuppressLint("ViewConstructor")
class LayoutViewSelect(context: Context, private val analytics: Analytics) : FrameLayout(context),
    TextInput {
    /**
     * Shown while nothing is chosen; textValue reports it as "" and isValid treats it as empty.
     */
    private val selectPrompt = resources.getString(R.string.select_option)
    private var callback: LayoutBuilder.Callback? = null
    /**
     * field, binding and items are set in bind; any other call before bind fails on an
     * uninitialized lateinit.
     */
    private lateinit var field: LayoutDefField
    override var skipNextValidation = false
    private lateinit var binding: Connection2
    private lateinit var items: List<ContextMenuItem>
    private var itemClickListener: ContextMenuListener? = null
    /**
     * Changed only by selectItem, a dialog choice or clearValue; setTextValue alone leaves it as
     * it was.
     */
    internal var selectedValue: ContextMenuItem? = null
        private set

    /**
     * Only required fields can fail: they fail when the text is empty or still the prompt.
     */
    override fun isValid(): Boolean {
        if (field.required) {
            val text = binding.tvFormSelectText.text.toString()
            if (text.isEmpty() || text == selectPrompt) {
                return false
            }
        }

        return true
    }

    override val view: LayoutViewSelect
        get() = this

    override fun clearValue() {
        selectedValue = null
        binding.tvFormSelectText.text = selectPrompt
        binding.tvFormSelectText.requestFocus()
    }

    /**
     * Returns the chosen item's name, not its id.
     */
    override val textValue: String get() {
        val text = binding.tvFormSelectText.text.toString()
        if (text == selectPrompt) {
            return ""
        }
        return text
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        // A null or blank text falls back to the prompt, which keeps textValue and isValid
        // consistent.
        val displayText = if (text.isNullOrBlank()) selectPrompt else text
        binding.tvFormSelectText.text = displayText
    }

    override fun setErrorMessage(text: String) {
    }

    override fun bind(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: FieldOptions?,
    ) {
        this.field = field
        this.callback = callback
        binding = Connection2.inflate(inflater, this, true)

        val labelTextTmp = "${field.description}${if (field.required) " *" else ""}"
        // Capitalises only the first character, so "city" on a required field becomes "City *".
        val labelText = labelTextTmp.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        binding.label.text = labelText
        binding.tvFormSelectText.text = selectPrompt

        binding.selectButton.setOnClickListener { showMenu() }

        items = ArrayList<ContextMenuItem>().apply {
            field.fieldOptions.forEach {
                add(ContextMenuItem(it.id, it.name))
            }
        }
    }

    /**
     * An id that matches no item leaves the selection and text unchanged.
     */
    fun selectItem(id: String?) {
        val item = items.firstOrNull { it.id == id }
        if (item != null) {
            selectedValue = item
            setTextValue(item.name, true)
        }
    }

    fun showMenu() {
        binding.tvFormSelectText.hideKeyboard()

        // The dialog needs the activity's fragment manager, so without an activity nothing is
        // shown.
        val activity = findActivity(this)
        if (activity == null) {
            Timber.w("Unable to find the activity")
            return
        }

        // Declared before the listener so the listener can dismiss the dialog that is assigned
        // later.
        var dialog: ContextMenuDialog? = null
        itemClickListener = object : ContextMenuListener {
            override fun onItemSelected(item: ContextMenuItem) {
                selectedValue = item
                setTextValue(item.name, true)
                binding.tvFormSelectText.clearFocus()
                dialog?.dismiss()
                callback?.onDataChanged()

                // For a field with id "7" the list id becomes "forms_7".
                val eventDict = bundleOf(
                    "item_list_id" to "forms_" + field.id,
                    "item_list_name" to "Forms Picker " + field.description,
                    "items" to arrayOf(
                        bundleOf(
                            "item_name" to item.name,
                            "item_id" to item.id
                        )
                    )
                )

                analytics.logEvent("select_item", eventDict)
            }

        }

        // With no options no dialog opens, although the listener has already been replaced.
        if (items.isNotEmpty()) {
            dialog = ContextMenuDialog.newInstance(null, items, itemClickListener)
            dialog.show(activity.supportFragmentManager, "")
        }
    }
}
