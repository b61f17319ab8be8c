package app.io

import java.util.logging.Logger

/** The logger SocketTimeoutWatchdog reports close failures to. */
object Logs {
    fun logger(): Logger = Logger.getLogger(SocketTimeoutWatchdog::class.java.name)
}
