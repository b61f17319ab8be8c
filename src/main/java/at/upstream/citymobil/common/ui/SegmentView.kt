/*
 * Draws one leg of a route as a colored tile. Every constructor inflates the layout and paints a
 * default background. bindLeg then stores the leg, and refreshViews replaces that background with
 * the leg's color and shows either its icon or its text label. leg is lateinit, so refreshViews
 * must not run before bindLeg has set it.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import app.ui.binding.SegmentBinding
import app.route.getLegIcon
import app.route.getLegLabel
import app.route.getLegTextColor
import app.route.getSegmentColor

class SegmentView : FrameLayout {

    /**
     * Set in this class only through bindLeg; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var leg: Leg
    private lateinit var binding: SegmentBinding

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = SegmentBinding.inflate(LayoutInflater.from(context), this)
        // Gives the tile a default color until a leg is bound, after which refreshViews overrides
        // it.
        applyBackground()
    }

    fun applyBackground() {
        this.setBackgroundColor(
            ContextCompat.getColor(
                this.context,
                R.color.segment_bg
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = SegmentBinding.inflate(LayoutInflater.from(context), this)
        applyBackground()
    }

    constructor(context: Context) : super(context) {
        binding = SegmentBinding.inflate(LayoutInflater.from(context), this)
        applyBackground()
    }

    fun bindLeg(leg: Leg) {
        this.leg = leg
        refreshViews()
    }

    // Shows the leg's icon when it has one, otherwise a text label
    fun refreshViews() {
        with(binding)
        {
            // Clears the text, image and description first so a view reused for another leg keeps
            // nothing from the previous one.
            tvSegment.text = ""
            ivSegment.setImageResource(0)
            ivSegment.contentDescription = ""

            // Inside with(binding), this call resolves to the SegmentView itself, so the whole
            // tile takes the leg's segment color.
            setBackgroundColor(ContextCompat.getColor(this@SegmentView.context, leg.getSegmentColor()))

            val legIcon = leg.getLegIcon()
            if (legIcon != null) {
                ivSegment.setImageResource(legIcon.icon)
                ivSegment.contentDescription = resources.getString(
                    legIcon.description
                )
                ivSegment.setVisible()
                tvSegment.setGone()
            } else {
                // Text color is set only on this branch because the label is hidden whenever an
                // icon is shown.
                tvSegment.setTextColor(
                    ContextCompat.getColor(
                        this@SegmentView.context,
                        leg.getLegTextColor()
                    )
                )
                tvSegment.text = leg.getLegLabel(this@SegmentView.context)
                tvSegment.setVisible()
                ivSegment.setGone()
            }
        }
    }
}
