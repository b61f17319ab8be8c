/*
 * Shows a selectable line as a toggle whose checked and unchecked looks come from the line's
 * colors. bind stores the line and options, and refresh then chooses between an icon and a text
 * title. For an icon line, applyStyle layers the icon over copies of the toggle's original
 * background. Otherwise applyStyle styles the bare copies and setTitle writes the title,
 * optionally broken onto several rows. Both looks are built up front in a StateListDrawable and a
 * ColorStateList, so toggling the check state needs no restyling.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LineUtil
import at.upstream.common.dpToPx
import at.upstream.linzmobil.R
import app.ui.binding.LineStateBinding
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Row width in characters used when wrapping; a title of up to 4 characters stays on one row,
 * since 5 already exceeds 4.5.
 */
private const val MAX_CHARACTERS_PER_LINE = 4.5

class LineSelectionView : FrameLayout {

    private lateinit var binding: LineStateBinding
    /**
     * Captured once in init, before applyStyle replaces the toggle's background, so every later
     * applyStyle copies this original drawable rather than an earlier StateListDrawable.
     */
    private lateinit var baseBackground: Drawable

    var line: Line? = null
    /**
     * Only bind changes this; until then titles are never wrapped.
     */
    private var wrapText = false

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    constructor(context: Context): super(context) {
        wrapText = false
        init()
    }

    /**
     * Both toggle texts get the same value, so the label does not change with the checked state.
     */
    private fun setText(text: String) {
        binding.lineToggle.textOn = text
        binding.lineToggle.textOff = text
    }

    private fun setTitle(text: String) {
        if (!wrapText || text.length <= MAX_CHARACTERS_PER_LINE) {
            setText(text)
        } else {
            // For 10 characters: ceil(10 / 4.5) = 3 lines of floor(10 / 3) = 3 characters, giving
            // breaks at builder offsets 3 and 7, counting the newline already inserted.
            val approximateNumberOfLines = ceil(text.length.toDouble() / MAX_CHARACTERS_PER_LINE.toDouble())
            val approximateNumberOfCharactersPerLine = floor(text.length.toDouble() / approximateNumberOfLines).toInt()

            val stringBuilder = StringBuilder(text)

            for (index in 1 until approximateNumberOfLines.toInt()) {
                stringBuilder.insert(index * approximateNumberOfCharactersPerLine + index - 1, "\n")
            }

            setText(stringBuilder.toString())
        }
    }

    fun init() {
        binding = LineStateBinding.inflate(LayoutInflater.from(context), this)
        baseBackground = binding.lineToggle.background
        // This outline goes on the outer frame, not on the toggle, so it stays apart from the
        // toggle background that applyStyle swaps.
        setBackgroundResource(R.drawable.bg_line_view_outline)
    }

    fun applyStyle(@DrawableRes drawableRes: Int? = null, contentDescription: String? = null) {
        // Expects the toggle's original background to be a GradientDrawable; any other drawable
        // makes the cast throw.
        val regularDrawable = baseBackground.constantState!!.newDrawable().mutate() as GradientDrawable
        // Copied from regularDrawable before either is changed, so both start as the same shape
        // and differ only in the fill set below.
        val selectedDrawable = regularDrawable.constantState!!.newDrawable().mutate() as GradientDrawable

        // Both lookups must return a color for the line; a null result throws at the !!.
        @ColorRes val accentColorId = ColorUtil.colorForLine(line)!!.color
        @ColorRes val textColorId = ColorUtil.colorForLineOrDefault(line)!!.color

        regularDrawable.setStroke(2.dpToPx(), ContextCompat.getColor(context, accentColorId))
        selectedDrawable.setStroke(2.dpToPx(), ContextCompat.getColor(context, accentColorId))

        regularDrawable.setColor(ContextCompat.getColor(context, R.color.white))
        selectedDrawable.setColor(ContextCompat.getColor(context, accentColorId))

        // The pair holds the checked look first and the unchecked look second. Checked fills with
        // the accent color and tints the icon with the text color; unchecked is white with an
        // accent-tinted icon.
        val background = if (drawableRes != null) {
            // Two separately mutated copies are loaded so that each tint stays on its own
            // drawable.
            val icon = ContextCompat.getDrawable(context, drawableRes)?.mutate()
            val accentIcon = ContextCompat.getDrawable(context, drawableRes)?.mutate()

            icon?.setTint(ContextCompat.getColor(context, textColorId))
            accentIcon?.setTint(ContextCompat.getColor(context, accentColorId))

            binding.lineToggle.contentDescription = contentDescription

            LayerDrawable(arrayOf(selectedDrawable, icon)).apply {
                // Layer 1 is the icon, centered over the filled shape at layer 0.
                setLayerGravity(1, Gravity.CENTER)
            } to LayerDrawable(arrayOf(regularDrawable, accentIcon)).apply {
                setLayerGravity(1, Gravity.CENTER)
            }
        } else {
            binding.lineToggle.contentDescription = null
            selectedDrawable to regularDrawable
        }

        binding.lineToggle.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), background.first)
            addState(intArrayOf(-android.R.attr.state_checked), background.second)
        }

        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        // Colors line up with the states above: text color when checked, accent color when
        // unchecked, mirroring the backgrounds.
        val colors = intArrayOf(ContextCompat.getColor(context, textColorId), ContextCompat.getColor(context, accentColorId))

        binding.lineToggle.setTextColor(ColorStateList(states, colors))
    }

    fun bind(line: Line, isSelected: Boolean = false, wrapText: Boolean = false) {
        this.line = line
        this.wrapText = wrapText
        // Calls the base setSelected so the overridden one does not refresh as well; refresh then
        // runs once below.
        super.setSelected(isSelected)

        refresh()
    }

    fun refresh() {
        // Clears any earlier title first; if line is null nothing else runs and the previous
        // styling stays.
        setText("")

        line?.let {
            IconUtil.getLineIconForMode(it, true, false)?.also { iconAndDescription ->
                applyStyle(iconAndDescription.icon, context.getString(iconAndDescription.description) ?: LineUtil.getLineDisplayName(it, context))

                // An icon line shows no text, so only the icon is visible on the toggle.
                setTitle("")
            } ?: run {
                applyStyle()

                setTitle(it.title ?: "")
            }
        }
    }

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)

        // Rebuilds both state drawables, including the icon layer for lines that have one.
        refresh()
    }
}
