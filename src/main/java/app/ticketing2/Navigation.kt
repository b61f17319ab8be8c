/*
 * Fragment helpers for the Navigation component that catch any navigation exception and log it. A
 * failed navigate or pop leaves the screen as it is instead of crashing.
 */
package app.ticketing2

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import timber.log.Timber

fun Fragment.navigateTo(@IdRes id: Int) {
    // The try expression yields Unit from either branch, so returning it matches the function's
    // Unit type.
    return try {
        findNavController().navigate(id)
    } catch (e: Exception) {
        // Logged twice: a warning with the message, then an error with the stack trace.
        Timber.w("navigation exception: " + e)
        Timber.e(e)
    }
}

/**
 * With a destinationId, the result of the targeted pop is a Boolean, even when it is false. The
 * plain single-step pop therefore runs only when destinationId is null. For example,
 * popBackStackTo(id) where id is not on the stack pops nothing.
 */
fun Fragment.popBackStackTo(@IdRes destinationId: Int? = null, inclusive: Boolean = false) {
    try {
        val popBackSuccess = destinationId?.let { findNavController().popBackStack(destinationId, inclusive) }
        if (popBackSuccess == null) {
            findNavController().popBackStack()
        }
    } catch (e: Exception) {
        Timber.w("navigation popBackStack exception: " + e)
        Timber.e(e)
    }
}
