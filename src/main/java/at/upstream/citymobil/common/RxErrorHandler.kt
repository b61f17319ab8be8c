package at.upstream.citymobil.common

import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * A handler to listen to errors related to RxJava.
 *
 * Responsibility of having a catch all handler is to
 * catch all exceptions which are not handled as a part of the chain.
 */
class RxErrorHandler : Consumer<Throwable> {

    override fun accept(raw: Throwable) {
        if (raw is UndeliverableException) {
            // The wrapped cause alone decides the branch. The wrapper is what gets logged, so its
            // trace is kept.
            val exception = raw.cause!!
            handleUndeliverable(raw, exception)
        } else {
            logUnhandled(raw)
        }
    }

    fun handleUndeliverable(raw: UndeliverableException, exception: Throwable) {
        // Null pointer, illegal argument and illegal state causes are logged as unhandled. Every
        // other cause is logged as undeliverable, both at debug level.
        if (exception is NullPointerException || exception is IllegalArgumentException) {
            logUnhandled(raw)
            return
        }
        if (exception is IllegalStateException) {
            logUnhandled(raw)
            return
        }
        Timber.d(raw, "Undeliverable exception received.")
    }

    fun logUnhandled(raw: Throwable) = Timber.d(raw, "Rx Unhandled exception")
}
