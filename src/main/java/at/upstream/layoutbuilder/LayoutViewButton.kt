/*
 * A form field shown as a tappable text view that, when tapped, hides the keyboard and starts a
 * preset activity for a result from a host fragment. bind inflates the layout and wires the click.
 * setIntent supplies the fragment, intent and request code, and a tap only launches once it has
 * run. The field always reports itself valid, and its value is the button's current label.
 */
package at.upstream.layoutbuilder

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.layout.FieldOptions
import app.layout.TextInput
import app.layout.bindings.TextViewPairBinding
import at.upstream.common.hideKeyboard
import at.upstream.layoutbuilder.models.LayoutDefField
import java.util.Locale

@SuppressLint("ViewConstructor")
class LayoutViewButton(context: Context) : FrameLayout(context), TextInput {

    /**
     * These three stay null and 0 until setIntent runs, and launchIntent does nothing while either
     * the fragment or the intent is null.
     */
    private var fragment: Fragment? = null
    private var intent: Intent? = null
    private var requestCode: Int = 0

    private lateinit var binding: TextViewPairBinding

    override fun bind(callback: LayoutBuilder.Callback, field: LayoutDefField, inflater: LayoutInflater, fieldOptions: FieldOptions?) {
        // attachToParent is true, so the inflated row becomes a child of this FrameLayout, and
        // every other member that reads binding needs bind to have run first.
        binding = TextViewPairBinding.inflate(inflater, this, true)

        binding.tvFormButton.text = field.description
        binding.tvFormButton.setOnClickListener {
            launchIntent()
        }

        applyEnabled(binding.tvFormButton, field.readOnly)
    }

    override fun isValid(): Boolean = true

    override fun setErrorMessage(text: String) {
    }

    override fun clearValue() {
        binding.tvFormButton.requestFocus()
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        binding.tvFormButton.text = text ?: ""
        // The label falls back to an empty string for null text, but the content description
        // becomes null then, and is otherwise the lowercased text in the default locale.
        binding.tvFormButton.contentDescription = text?.lowercase(Locale.getDefault())
    }

    private fun launchIntent() {
        binding.tvFormButton.hideKeyboard()
        // The fragment receives the result in onActivityResult under requestCode, and this view
        // never reads it back.
        intent?.let { fragment?.startActivityForResult(it, requestCode) }
    }

    override var skipNextValidation: Boolean = false

    override val textValue: String
        get() = binding.tvFormButton.text.toString()

    fun setIntent(fragment: Fragment, intent: Intent, requestCode: Int) {
        this.fragment = fragment
        this.intent = intent
        this.requestCode = requestCode
    }
}
