/*
 * Defines the contract for a text field that LayoutBuilder builds from a LayoutDefField: bind sets
 * the field up, and callers then read or set its text, validate it and show errors. Default
 * helpers supply blank placeholders, enabling, lookup of the hosting activity and a null default
 * view.
 */
package app.layout

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import android.content.ContextWrapper
import at.upstream.linzmobil.R
import at.upstream.layoutbuilder.LayoutBuilder
import at.upstream.layoutbuilder.models.LayoutDefField

interface TextInput {
    val view: View?
        get() = getDefaultView()
    val textValue: String
    var skipNextValidation: Boolean
    fun isValid(): Boolean
    fun setErrorMessage(errorMessage: String)
    fun setTextValue(value: String?, notifyChange: Boolean = false)
    fun clearValue()
    fun bind(callback: LayoutBuilder.Callback, field: LayoutDefField, inflater: LayoutInflater, fieldOptions: FieldOptions?)

    fun orSpaceIfEmpty(value: String?): String {
        // Gives a single space for null or empty input, so null and "" both become " ", while "ab"
        // stays "ab".
        return if (value.isNullOrEmpty()) " " else value
    }

    // A true flag disables the view.
    fun applyEnabled(view: View, enabled: Boolean?) {
        // Null counts as false, so a null flag leaves the view enabled; the text colour is changed
        // only in the disabled case.
        val currentlyEnabled = enabled ?: false
        view.isEnabled = !currentlyEnabled
        if (view is EditText) {
            if (currentlyEnabled) {
                view.setTextColor(ContextCompat.getColor(view.context, R.color.colorSecond))
            }
        }
    }

    fun findActivity(view : View) : AppCompatActivity? {
        var context = view.context
            // Walks the baseContext chain because a view's context may wrap the activity, and
            // gives null when the chain ends without finding an AppCompatActivity.
            while (context is ContextWrapper) {
                if (context is AppCompatActivity) {
                    return context
                }
                context = context.baseContext
            }
        return null
    }

    fun getDefaultView() : View? { return null }
}
