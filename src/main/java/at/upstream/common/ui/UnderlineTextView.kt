/*
 * Text view that always draws its text underlined, adding the underline paint flag when it is
 * constructed.
 */
package at.upstream.common.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnderlineTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun applyUnderline() {
        // The OR keeps any other paint flags, so calling this again changes nothing.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    init {
        applyUnderline()
    }
}
