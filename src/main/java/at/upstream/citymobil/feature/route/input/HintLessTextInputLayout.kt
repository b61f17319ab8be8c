package at.upstream.citymobil.feature.route.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class HintLessTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextInputLayout(context, attrs, defStyle) {

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is TextInputEditText) {
            // Hide the hint while adding so the layout does not take it over from the edit text
            val hint = child.hint
            child.hint = null
            super.addView(child, index, params)
            // The hint goes back on the edit text, so the edit text keeps showing its own hint
            // rather than the layout's.
            child.hint = hint
        } else {
            super.addView(child, index, params)
        }
    }

}
