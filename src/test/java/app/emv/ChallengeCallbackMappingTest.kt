/*
 * Feeds TransactionCallbackAdapter each 3-D Secure outcome in turn and records which
 * ChallengeCallback method each one reaches. The recorded order shows that completion reaches
 * onChallengeCompleted, timeout and runtime errors reach onChallengeError, and a cancel reaches
 * onCancel.
 */
package app.emv

import android.app.Application
import event.KeyValueSource
import event.LogEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The 3-D Secure outcomes reach the pay screen's callbacks: completion, errors and timeout, cancel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChallengeCallbackMappingTest {

    @Test
    fun completionErrorsAndCancelReachTheirCallbacks() {
        // Filled in arrival order, so the final assertion checks both the mapping and the order.
        val seen = mutableListOf<String>()
        val adapter = TransactionCallbackAdapter(RuntimeEnvironment.getApplication(), object : ChallengeCallback {
            override fun onChallengeCompleted(completionEvent: ChallengeCallback.CompletionEvent) { seen += "completed" }
            override fun onChallengeError(errorEvent: ChallengeCallback.ErrorEvent) { seen += "error " + errorEvent.code }
            override fun onCancel() { seen += "cancel" }
        })
        // The completion's key and value are not checked; only reaching onChallengeCompleted is.
        adapter.onCompleted(object : KeyValueSource {
            override fun getKey() = "tx-1"
            override fun getValue() = "2.1.0"
        })
        // A timeout carries no event of its own and arrives as an error with code "000".
        adapter.onTimeout()
        // A runtime error's own code, "201", is passed on in the error event.
        adapter.onRuntimeError(object : LogEvent {
            override fun getCode() = "201"
            override fun getMessage() = "runtime"
        })
        adapter.onCancelled()
        // Four outcomes give four entries, so none is dropped or doubled.
        assertEquals(listOf("completed", "error 000", "error 201", "cancel"), seen)
    }
}
