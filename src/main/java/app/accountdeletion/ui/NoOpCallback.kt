/*
 * A function object that does nothing when called, used as the screen's default back navigation.
 */
package app.accountdeletion.ui

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
