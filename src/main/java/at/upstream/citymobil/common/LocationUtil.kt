/*
 * Checks whether fine location permission is granted and GPS is on, and leads the user to fix
 * whichever is missing. getLocationStatus yields a status code, and handleLocationStatus turns it
 * into a permission request or a GPS settings prompt. The permission result comes back through
 * onPermissionResult, which runs onGranted on a grant, or offers the app settings when the request
 * was denied and isShown is false.
 */
package at.upstream.citymobil.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import at.upstream.citymobil.App
import at.upstream.linzmobil.R
import app.offer.holder.PromptDialog
import permissions.PermissionRequester
import permissions.PermissionResult

object LocationUtil {

  fun onPermissionResult(
    onGranted: () -> Unit,
    activity: AppCompatActivity,
    result: PermissionResult,
  ) {
    // On a grant, analytics consent is saved as true before onGranted runs; a denial with isShown
    // true does nothing.
    if (result.isGranted) {
      App.getApp().saveAnalyticsConsent(true)
      onGranted()
    } else if (!result.isGranted && !result.isShown) {
      showPermissionDialog(activity)
    }
  }

  fun showGpsSettingsDialog(activity: Activity) {
    PromptDialog {
      activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }.showResIds(
      context = activity,
      messageResId = R.string.location_gps_hint,
      okResId = R.string.location_gps_yes,
      cancelResId = R.string.settings_cancel
    )
  }

  fun requestLocationPermission(
    activity: AppCompatActivity,
    onGranted: () -> Unit
  ) {
    PermissionRequester(activity)
      .request(Manifest.permission.ACCESS_FINE_LOCATION)
      .subscribe { result -> onPermissionResult(onGranted, activity, result) }
  }

  // -1: permission missing, -2: GPS disabled, 1: location available
  fun getLocationStatus(): Int {
    return when {
      // Permission is checked first, so a missing permission yields -1 even when GPS is also off.
      ContextCompat.checkSelfPermission(
        App.getApp(),
        Manifest.permission.ACCESS_FINE_LOCATION
      ) != PackageManager.PERMISSION_GRANTED -> -1
      !isGpsEnabled() -> -2
      else -> 1
    }
  }

  fun handleLocationStatus(
    activity: AppCompatActivity,
    status: Int,
    onGranted: () -> Unit
  ) {
    // Status 1, and any other value, needs no action and falls through.
    when (status) {
      -1 -> requestLocationPermission(activity, onGranted)
      -2 -> showGpsSettingsDialog(activity)
    }
  }

  fun isGpsEnabled(): Boolean {
    // Only the GPS provider counts; the network provider is not consulted.
    val manager = App.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
  }

  fun isLocationEnabled() = getLocationStatus() == 1

  fun showPermissionDialog(activity: Activity) {
    PromptDialog {
      activity.startActivity(
        IntentUtil.createAppSettingsIntent(context = activity).apply {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
      )
    }.showResIds(
      context = activity,
      messageResId = R.string.location_permission_hint,
      okResId = R.string.location_permission_yes,
      cancelResId = R.string.settings_cancel
    )
  }
}
