/*
 * Supplies the current thread's ThreadLocalRandom as a java.util.Random through c.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomProvider : kotlin.random.a_2() {
    override fun c(): Random =
        ThreadLocalRandom.current()
}
