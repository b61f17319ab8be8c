/*
 * Holds a primary color and an optional secondary color that falls back to the primary.
 */
package at.upstream.citymobil.common

data class ColorRes2(val color: Int, val secondaryColor: Int?) {

    fun getResolvedSecondaryColor(): Int {
        return secondaryColor ?: color
    }

    override fun toString(): String {
        return "Colors(color=$color, secondaryColor=$secondaryColor)"
    }
}
