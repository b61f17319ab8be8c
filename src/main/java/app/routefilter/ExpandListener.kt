package app.routefilter

/**
 * A group header asks to be expanded or collapsed.
 */
interface ExpandListener {

    fun onExpandClicked(headerId: String, expanded: Boolean)
}
