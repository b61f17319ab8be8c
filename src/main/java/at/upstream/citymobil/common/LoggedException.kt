/*
 * Declares an Exception subtype that carries only a message.
 */
package at.upstream.citymobil.common

class LoggedException(message: String) : Exception(message)
