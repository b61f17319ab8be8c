/*
 * Opens the app's SharedPreferences: four named files, each in private mode, plus the default
 * preferences, all through the application context.
 */
package at.upstream.citymobil.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferencesModule {

  /**
   * Android caches SharedPreferences by name, so every call with "campaigns" returns the same
   * instance within the process.
   */
  fun getCampaignPreferences(application: Application): SharedPreferences =
    application.applicationContext.getSharedPreferences("campaigns", Context.MODE_PRIVATE)

  fun getDebugPreferences(application: Application): SharedPreferences =
    application.applicationContext.getSharedPreferences("debug", Context.MODE_PRIVATE)

  /**
   * Unlike the others, this uses the package's default preferences file rather than a fixed name.
   */
  fun getDefaultPreferences(application: Application): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(application.applicationContext)

  fun getMdlPreferences(application: Application): SharedPreferences =
    application.applicationContext.getSharedPreferences("mdl", Context.MODE_PRIVATE)

  fun getTutorialsPreferences(application: Application): SharedPreferences =
    application.applicationContext.getSharedPreferences("tutorials", Context.MODE_PRIVATE)
}
