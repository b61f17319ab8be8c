/*
 * Declares an empty singleton object that holds no members or state.
 */
package at.upstream.citymobil.common

object ListUtil
