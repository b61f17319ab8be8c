/*
 * Describes a size that becomes whole pixels only once a Context is given: zero, a theme
 * attribute's dimension, or a dp value scaled by screen density.
 */
package at.upstream.common.ui

import android.content.Context
import androidx.annotation.AttrRes
import kotlin.math.roundToInt

sealed class Dimension {
    abstract fun resolve(context: Context): Int

    object Zero: Dimension() {
        override fun resolve(context: Context): Int {
            return 0
        }
    }

    class AttrDimension(
        @AttrRes private val attrRes: Int
    ) : Dimension() {

        private val attrs = intArrayOf(attrRes)

        override fun resolve(context: Context): Int {
            val array = context.theme.obtainStyledAttributes(attrs)
            // Falls back to 0 when the theme does not define the attribute; the array must be
            // recycled after it is read.
            val size = array.getDimensionPixelSize(0, 0)
            array.recycle()
            return size
        }
    }

    class DpDimension(
        private val dp: Float
    ) : Dimension() {

        constructor(dp: Int): this(dp.toFloat())

        override fun resolve(context: Context): Int {
            // Example: 8 dp at density 2.625 gives 21 px, and roundToInt rounds to the nearest
            // pixel.
            return (dp * context.resources.displayMetrics.density).roundToInt()
        }
    }
}
