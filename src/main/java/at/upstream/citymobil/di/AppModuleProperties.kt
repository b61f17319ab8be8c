/*
 * Declares an empty singleton object with no members.
 */
package at.upstream.citymobil.di

object AppModuleProperties
