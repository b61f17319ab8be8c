/*
 * Text view for a tab that switches between two text styles depending on its selected state; one
 * tab can select itself and deselect every other tab in a group.
 */
package at.upstream.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import at.upstream.linzmobil.R

class TabTextView : TextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun updateTextAppearance() {
        if (isSelected) {
            setTextAppearance(R.style.c)
        } else {
            setTextAppearance(R.style.b)
        }
    }

    fun setSelectedTab(allTabViews: List<TabTextView>) {
        for (tabView in allTabViews) {
            // Tabs are matched by view id, so tabs that share an id are selected together.
            tabView.isSelected = tabView.id == this.id
            tabView.updateTextAppearance()
        }
    }
}
