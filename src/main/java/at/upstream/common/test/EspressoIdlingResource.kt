package at.upstream.common.test

import f3.a_2

/**
 * Allows Espresso to wait for tasks to complete before verifying that a UI assertion is met.
 */
object EspressoIdlingResource {

    /**
     * A single shared name. As an object, one instance serves the whole process.
     */
    private const val RESOURCE = "GLOBAL"

    val idlingResource = a_2(RESOURCE)

    fun increment() {
        if(!idlingResource.isIdleNow()) {
            idlingResource.a()
        }
    }

    fun decrement() {
        idlingResource.b()
    }
}
