/*
 * Turns a form definition into field views. buildForm clears the parent and the views map, then
 * for each field picks a view class by its fieldType string, binds it with the callback and
 * options, and adds it to the parent in field order. The views map, keyed by field definition, is
 * the shared state that the lookups, isValid and LayoutUtil.toJson read. Each view receives the
 * Callback in bind, and the only callback this class invokes itself is onFieldViewCreated.
 */
package at.upstream.layoutbuilder

import android.view.LayoutInflater
import android.view.ViewGroup
import at.upstream.common.Analytics
import at.upstream.layoutbuilder.models.LayoutDefField
import at.upstream.layoutbuilder.models.LayoutDefForm
import app.layout.FieldOptions
import app.layout.TextInput
import timber.log.Timber

class LayoutBuilder(
    val callback: Callback,
    val analytics: Analytics
) {
    /**
     * Every method except onDataChanged has an empty default body, so each implementer must
     * provide at least onDataChanged.
     */
    interface Callback {
        fun onLoadingChanged(loading: Boolean) {}
        fun onFieldViewCreated(field: LayoutDefField, view: TextInput) {}
        fun onFieldBound(field: LayoutDefField) {}
        fun onFieldChanged(field: LayoutDefField) {}
        fun onFieldFocused(field: LayoutDefField) {}
        fun onFieldRemoved(field: LayoutDefField) {}
        fun onDataChanged()
        fun onValidationChanged() {}
        fun onFormReset() {}
    }

    /**
     * Iterates in insertion order, which is form field order, because mutableMapOf keeps insertion
     * order; every buildForm clears it.
     */
    val views = mutableMapOf<LayoutDefField, TextInput>()
    companion object

    /**
     * Dispatches on the exact, case-sensitive fieldType. For example, "DATE" creates a
     * LayoutViewDate, adds it to group and records it. An unknown type such as "NUMBER" yields
     * null, so nothing is added to group or views and only a warning is logged.
     */
    private fun addField(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?) {
        var view: TextInput? = when (field.fieldType) {
            "BUTTON" -> createButton(field, group, inflater, options)
            "CHECKBOX" -> createCheckBox(field, group, inflater, options)
            "DATE" -> createDate(field, group, inflater, options)
            "HEADER" -> createHeader(field, group, inflater, options)
            "LABEL" -> createLabel(field, group, inflater, options)
            "SEPARATOR" -> createSeparator(field, group, inflater, options)
            "EMAIL" -> createEmail(field, group, inflater, options)
            "TEXT" -> createEditText(field, group, inflater, options)
            "SELECT" -> createSelect(field, group, inflater, options)
            "PASSWORD" -> createPassword(field, group, inflater, options)
            else -> null
        }
        // Only created views are registered and announced, and by this point they are already
        // bound and attached to the group.
        view?.let {
            views[field] = it
            callback.onFieldViewCreated(field, it)
        }
        if (view == null) {
            Timber.w("Unknown field type ${field.fieldType}")
        }
    }

    /**
     * Each create method follows the same order: construct with the group's context, bind with
     * callback, field, inflater and options, then add to group, so bind runs before the view is
     * attached.
     */
    private fun createButton(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewButton {
        val view = LayoutViewButton(group.context)
        view.bind(callback, field, inflater, options)
        group.addView(view)
        return view
    }

    private fun createCheckBox(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewCheckBox {
        val layoutEdittext = LayoutViewCheckBox(group.context)
        layoutEdittext.bind(callback, field, inflater, options)
        group.addView(layoutEdittext)
        return layoutEdittext
    }

    private fun createDate(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewDate {
        val layoutEdittext = LayoutViewDate(group.context)
        layoutEdittext.bind(callback, field, inflater, options)
        group.addView(layoutEdittext)
        return layoutEdittext
    }

    private fun createEditText(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewEditText {
        val layoutEdittext = LayoutViewEditText(group.context)
        layoutEdittext.bind(callback, field, inflater, options)
        group.addView(layoutEdittext)
        return layoutEdittext
    }

    private fun createEmail(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewEmail {
        val view = LayoutViewEmail(group.context)
        view.bind(callback, field, inflater, options)
        group.addView(view)
        return view
    }

    private fun createHeader(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewHeader {
        val view = LayoutViewHeader(group.context)
        view.bind(callback, field, inflater, options)
        group.addView(view)
        return view
    }

    private fun createLabel(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewLabel {
        val view = LayoutViewLabel(group.context)
        view.bind(callback, field, inflater, options)
        group.addView(view)
        return view
    }

    private fun createPassword(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewPassword {
        val layoutEdittext = LayoutViewPassword(group.context)
        layoutEdittext.bind(callback, field, inflater, options)
        group.addView(layoutEdittext)
        return layoutEdittext
    }

    private fun createSelect(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewSelect {
        // Unlike the other field views, the select view also receives analytics.
        val view = LayoutViewSelect(group.context, analytics)
        view.bind(callback, field, inflater, options)
        group.addView(view)
        return view
    }

    private fun createSeparator(field: LayoutDefField, group: ViewGroup, inflater: LayoutInflater, options: FieldOptions?): LayoutViewSeparator {
        val view = LayoutViewSeparator(group.context)
        view.bind(callback, field, inflater, options)
        group.addView(view)
        return view
    }

    /**
     * Removing all children and clearing views first means a second call does not duplicate
     * fields, and views from the previous form are dropped.
     */
    fun buildForm(form: LayoutDefForm, parent: ViewGroup, inflater: LayoutInflater, options: FieldOptions? = null) {
        parent.removeAllViews()
        views.clear()
        form.fields.forEach { addField(it, parent, inflater, options) }
    }

    /**
     * Lookups scan the keys in insertion order and return the first match, or null when nothing
     * matches or views is empty; with duplicate names the earliest field wins.
     */
    fun findFieldByName(name: String?) = views.keys.firstOrNull { it.name == name }
    fun findFieldByType(type: String?) = views.keys.firstOrNull { it.fieldType == type }
    /**
     * Returns only the first EMAIL field, even if the form has several.
     */
    fun findEmailField() = findFieldByType("EMAIL")
    fun findViewByName(name: String?) = findFieldByName(name)?.let { views.get(it) }

    // read-only fields are not validated
    fun isValid(): Boolean = views.all { it.key.readOnly || it.value.isValid() }
}
