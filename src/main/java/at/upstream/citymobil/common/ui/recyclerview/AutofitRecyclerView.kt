/*
 * Vertical grid RecyclerView that sizes itself to its items. After a normal measure, it picks as
 * many fixed-width columns as fit, capped at the item count. It then shrinks its measured size to
 * exactly those columns and rows. Column width, row height and spacing come from the platform grid
 * attributes in XML. setColumnWidth and setNumberOfValues change them in code, and resizing only
 * happens once these values are positive.
 */
package at.upstream.citymobil.common.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.common.dpToPx
import kotlin.math.ceil
import kotlin.math.max

/**
 * Automatically layout for maximum number of columns that will fit.
 * A fit number of columns will be done for the width given.
 */
class AutofitRecyclerView : RecyclerView {
    /**
     * -1 means unset. onMeasure keeps the default size until columnWidth, rowHeight and
     * numberOfValues are all above zero.
     */
    private var columnWidth = -1
    private var rowHeight = -1
    private var verticalSpacing = 0
    private var horizontalSpacing = 0
    /**
     * Starting span count, used until the first measure that resizes.
     */
    private var spanCount = 6
    private var layoutManager: GridLayoutManager? = null
    private var numberOfValues = 0

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // XML layout attributes
        if (attrs != null) {
            // Each attribute is read through its own one-entry array, so index 0 always means that
            // attribute. Each array is recycled after the read.
            val attrsArray = intArrayOf(android.R.attr.columnWidth, android.R.attr.rowHeight, android.R.attr.verticalSpacing, android.R.attr.horizontalSpacing)

            // columnWidth
            columnWidth = context.obtainStyledAttributes(attrs, intArrayOf(attrsArray[0])).run { getDimensionPixelSize(0, -1).also { recycle() } }

            // rowHeight
            rowHeight = context.obtainStyledAttributes(attrs, intArrayOf(attrsArray[1])).run { getDimensionPixelSize(0, -1).also { recycle() } }

            // verticalSpacing
            verticalSpacing = context.obtainStyledAttributes(attrs, intArrayOf(attrsArray[2])).run { getDimensionPixelSize(0, 0).also { recycle() } }

            // horizontalSpacing
            val horizontalSpacingArray = context.obtainStyledAttributes(attrs, intArrayOf(attrsArray[3]))
            horizontalSpacing = horizontalSpacingArray.getDimensionPixelSize(0, 0)
            horizontalSpacingArray.recycle()
        }

        layoutManager = GridLayoutManager(this.context, spanCount, GridLayoutManager.VERTICAL, false)
        setLayoutManager(layoutManager)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (columnWidth > 0 && rowHeight > 0 && numberOfValues > 0) {
            // For example, a width of 1000px with columnWidth 300 gives 3 columns. With only 2
            // values, it is capped at 2. A width narrower than one column still gives 1.
            spanCount = max(1, measuredWidth / columnWidth).coerceAtMost(numberOfValues)
            layoutManager!!.setSpanCount(spanCount)

            // Rows round up, so 7 values in 3 columns give 3 rows. The height leaves off the last
            // spacing: 3 rows of 100 with spacing 10 give 320.
            val vRows: Int = ceil(numberOfValues.toDouble() / spanCount.toDouble()).toInt()
            val vWidth = spanCount * columnWidth
            setMeasuredDimension(vWidth, vRows * (rowHeight + verticalSpacing) - verticalSpacing)
        }
    }

    fun setColumnWidth(cw: Int) {
        // The argument is in dp. It is stored in px with horizontalSpacing added, so each column
        // includes its gap.
        columnWidth = cw.dpToPx() + horizontalSpacing
    }

    /**
     * must be set and has to match the number of items RecycleView and ViewTypes
     */
    fun setNumberOfValues(numVal: Int) {
        numberOfValues = numVal
    }
}
