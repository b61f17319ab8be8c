/*
 * Shows a title with the lines that belong to it beneath it. setData stores both, and render
 * writes the title and fills the flex container with one view per line through MonitorUtil. When
 * there are no lines, render hides the container instead.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.common.setVisible
import app.ui.binding.LineTitleBinding

class LineTitleView : LinearLayout {

    private lateinit var binding: LineTitleBinding

    private var title: String? = null
    /**
     * Never null, because setData turns a null list into an empty one.
     */
    private var lines: List<Line> = listOf()

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    fun init() {
        binding = LineTitleBinding.inflate(LayoutInflater.from(context), this)
        isFocusable = true
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(title: String?, lines: List<Line>?) {
        this.title = title
        this.lines = lines ?: listOf()
        render()
    }

    fun render() {
        binding.tvTitle.text = this.title ?: ""

        // With no lines the container is hidden, so no earlier lines stay visible.
        if (lines.isNotEmpty()) {
            // Lines are shown in Line's natural order, not in the order passed to setData.
            lines.sorted().forEachIndexed { index: Int, line: Line ->
                MonitorUtil.bindFlexLine(line, binding.flLineTitleLines, index, true, true)
            }
            MonitorUtil.hideExtraLines(binding.flLineTitleLines, lines.size)
            binding.flLineTitleLines.setVisible()
        } else {
            binding.flLineTitleLines.visibility = View.GONE
        }
    }
}
