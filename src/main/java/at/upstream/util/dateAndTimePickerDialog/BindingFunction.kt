/*
 * Supplies the dialog's view-binding factory as a function object that binds an already inflated
 * view.
 */
package at.upstream.util.dateAndTimePickerDialog

import android.view.View
import at.upstream.util.databinding.DialogFlexibleDatetimePickerBinding

object BindingFunction : (View) -> DialogFlexibleDatetimePickerBinding {
    /**
     * Receives the view the fragment inflated from its layout and wraps it in the generated
     * binding.
     */
    override fun invoke(p1: View): DialogFlexibleDatetimePickerBinding {
        return DialogFlexibleDatetimePickerBinding.bind(p1)
    }
}
