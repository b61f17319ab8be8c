package rx.extensions

import r9.b_2
import r9.d_2

/**
 * Lets `x += y` call c(y) on the receiver.
 */
operator fun b_2.plusAssign(disposable: d_2) {
    c(disposable)
}
