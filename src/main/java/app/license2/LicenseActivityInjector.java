/*
 * Static helper that sets the moshi field of the given LicenseInformationActivity to the supplied
 * Moshi instance.
 */
package app.license2;

import at.upstream.citymobil.feature.license.LicenseInformationActivity;

import com.squareup.moshi.Moshi;

public final class LicenseActivityInjector {
  public static void injectMoshi(LicenseInformationActivity instance, Moshi moshi) {
    instance.moshi = moshi;
  }
}
