package app.routefilter

/**
 * Told when a group header is tapped: the header's id and the state the tap asks for.
 */
interface ExpandListener {
    fun onExpandClicked(headerId: String, expanded: Boolean)
}
