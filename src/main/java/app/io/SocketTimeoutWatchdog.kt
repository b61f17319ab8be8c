/*
 * Closes a socket when its asynchronous timeout fires and reports the timeout as a
 * SocketTimeoutException that keeps the underlying cause.
 */
package app.io

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

import okio.AsyncTimeout

class SocketTimeoutWatchdog(private val socket: Socket) : AsyncTimeout() {
	override fun newTimeoutException(cause: IOException?): IOException {
		val newCause = SocketTimeoutException("timeout")
		if (cause != null) newCause.initCause(cause)
		return newCause
	}

	/**
	 * Closing the socket is the only action taken, and a failed close is logged instead of thrown.
	 */
	override fun timedOut() {
		try {
			socket.close()
		} catch (e: Exception) {
			Logs.logger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
		} catch (e: AssertionError) {
			// An AssertionError is swallowed and logged only when
			// SocketErrors.isAndroidGetsocknameError accepts it; any other is rethrown.
			if (SocketErrors.isAndroidGetsocknameError(e)) {
				Logs.logger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
			} else {
				throw e
			}
		}
	}
}
