package app.layout

/**
 * Options handed to every view the layout builder creates; isEnabled = false keeps the date picker
 * from being used.
 */
data class FieldOptions(val isEnabled: Boolean)
