/*
 * A Timber tree that reports warnings and errors to Crashlytics, setting priority, tag and message
 * as custom keys. It then records the given throwable, or a LoggedException whose stack trace has
 * the leading frames from this tree and from Timber removed.
 */
package at.upstream.citymobil.common

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree() : Timber.Tree() {

    companion object {
        private val ignoredClassNames = arrayOf(
                CrashlyticsTree::class.java.getName(),
                Timber::class.java.getName()
        )
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            Log.VERBOSE,
            Log.DEBUG,
            Log.INFO -> return
        }

        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCustomKey("priority", priority)
        crashlytics.setCustomKey("tag", tag ?: "")
        crashlytics.setCustomKey("message", message)

        if (t == null) {
            val ex = LoggedException(message)

            var stackTrace = ex.stackTrace

            // Because matching uses contains, nested classes such as CrashlyticsTree$Companion are
            // skipped as well.
            val startIndex = stackTrace.indexOfFirst { frame ->
                ignoredClassNames.none { frame.className.contains(it) }
            }

            // If every frame matched, the full trace is kept and a breadcrumb notes it.
            if (startIndex < 0) {
                crashlytics.log("Could not find stacktrace entry point")
            } else {
                val truncatedStacktrace = stackTrace.copyOfRange(startIndex, stackTrace.size)
                stackTrace = truncatedStacktrace
            }

            ex.stackTrace = stackTrace

            crashlytics.recordException(ex)
        } else {
            crashlytics.recordException(t)
        }
    }
}
