/*
 * Draws a line badge in a compact or a full layout. bind stores the line together with the colored
 * and wrapText options. refresh clears the previous icon and text, recolors the view's own
 * background with the line color, then shows either the line's icon or its title as text. setLabel
 * writes the title, breaking it into rows when wrapping is on, while keeping the spoken
 * description unbroken.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.linzmobil.R
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Same wrap width as in LineSelectionView.
 */
private const val MAX_CHARACTERS_PER_LINE = 4.5

class LineView : FrameLayout {

    var line: Line? = null
    private var colored = true
    private var small = false
    private var wrapText = false

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * small is set before init because init picks the layout from it; the other constructors keep
     * the full layout.
     */
    constructor(context: Context, small: Boolean) : super(context) {
        this.small = small
        colored = true
        wrapText = false
        init()
    }

    private val layout: Int
        get() = if (small) R.layout.view_line_small else R.layout.view_line

    fun init() {
        inflate(context, layout, this)
        setBackgroundResource(R.drawable.bg_search_line)
    }

    /**
     * Example: "ABCDEFG" with wrapping gives ceil(7 / 4.5) = 2 rows of floor(7 / 2) = 3
     * characters, so one newline goes at offset 3, showing "ABC" over "DEFG".
     */
    fun setLabel(view: TextView, text: String) {
        if (!wrapText || text.length <= MAX_CHARACTERS_PER_LINE) {
            view.text = text
            // In both branches the description uses the unbroken, lowercased title, so a screen
            // reader is not given the inserted newlines.
            view.contentDescription =
                context.getString(R.string.accessibility_label_line, text.lowercase(Locale.getDefault()))
        } else {
            val approximateNumberOfLines = ceil(text.length.toDouble() / MAX_CHARACTERS_PER_LINE.toDouble())
            val approximateNumberOfCharactersPerLine =
                floor(text.length.toDouble() / approximateNumberOfLines).toInt()
            val stringBuilder = StringBuilder(text)
            for (index in 1 until approximateNumberOfLines.toInt()) {
                stringBuilder.insert(index * approximateNumberOfCharactersPerLine + (index - 1), "\n")
            }
            view.text = stringBuilder.toString()
            view.contentDescription =
                context.getString(R.string.accessibility_label_line, text.lowercase(Locale.getDefault()))
        }
    }

    fun bind(line: Line, colored: Boolean = true, wrapText: Boolean = false) {
        this.line = line
        this.colored = colored
        this.wrapText = wrapText

        refresh()
    }

    fun refresh() {
        val iconContainer: ImageView = findViewById(R.id.ivLine)
        val textContainer: TextView = findViewById(R.id.tvLine)

        // Reset first so a reused view keeps no icon or text from an earlier line;
        // setImageResource(0) removes the image.
        iconContainer.setImageResource(0)
        iconContainer.contentDescription = null
        textContainer.text = ""
        textContainer.contentDescription = null

        line?.also {
            @ColorRes val textColorId = ColorUtil.colorForLineOrDefault(it, colored)!!.color
            textContainer.setTextColor(ContextCompat.getColor(context, textColorId))

            @ColorRes val colorId = ColorUtil.colorForLine(it, colored)!!.color
            // The background drawable is recolored in place for these three drawable types; a
            // background of any other type is left as it is.
            when (val background = background) {
                is ShapeDrawable -> {
                    background.paint.color = ContextCompat.getColor(context, colorId)
                }
                is GradientDrawable -> {
                    background.setColor(ContextCompat.getColor(context, colorId))
                }
                is ColorDrawable -> {
                    background.color = ContextCompat.getColor(context, colorId)
                }
            }

            // An icon takes precedence over the title: when IconUtil returns one, the text stays
            // empty.
            IconUtil.getLineIconForMode(it, colored, small)?.also { iconAndDescription ->
                iconContainer.setImageResource(iconAndDescription.icon)

                iconContainer.contentDescription = resources.getString(iconAndDescription.description)
            } ?: run {
                setLabel(textContainer, it.title ?: "")
            }
        }
    }
}
