/*
 * Declares an empty singleton object with no members.
 */
package at.upstream.citymobil.common

object WidgetExtraUtil
