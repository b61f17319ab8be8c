package at.upstream.common.test

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Allows Espresso to wait for tasks to complete before verifying that a UI assertion is met.
 */
object EspressoIdlingResource {

    /**
     * A single shared name. As an object, one instance serves the whole process.
     */
    private const val RESOURCE = "GLOBAL"

    val idlingResource = CountingIdlingResource(RESOURCE)

    fun increment() {
        idlingResource.increment()
    }

    /**
     * Below zero the counter would throw, so a decrement while idle is skipped.
     */
    fun decrement() {
        if (!idlingResource.isIdleNow) {
            idlingResource.decrement()
        }
    }
}
