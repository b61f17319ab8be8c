/*
 * A function object that ignores its call, used as the screen's default retry action.
 */
package app.accountdeletion.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
