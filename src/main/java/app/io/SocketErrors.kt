package app.io

/** What SocketTimeoutWatchdog asks of a failed close. */
object SocketErrors {
    /** Android's Socket.close() can fail with an AssertionError that wraps a failed getsockname call. */
    fun isAndroidGetsocknameError(e: AssertionError): Boolean =
        e.cause != null && e.message?.contains("getsockname failed") == true
}
