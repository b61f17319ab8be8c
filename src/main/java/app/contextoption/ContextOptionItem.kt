/*
 * Immutable option entry pairing an id and title with an icon resource.
 */
package app.contextoption

data class ContextOptionItem(val id: String, val title: String, val iconResId: Int)
