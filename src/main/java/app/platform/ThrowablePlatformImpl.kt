/*
 * Platform implementation that forwards addSuppressed to the Throwable's own addSuppressed method.
 */
package app.platform

import kotlin.internal.PlatformImplementations

open class ThrowablePlatformImpl : PlatformImplementations() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
