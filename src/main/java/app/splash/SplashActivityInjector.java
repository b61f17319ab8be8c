/*
 * Static helpers that place dependencies into a SplashActivity by writing its fields directly, one
 * field per method; each must run before the activity reads that field.
 */
package app.splash;

import app.contact.presenter.UpstreamApi;

import at.upstream.citymobil.api.TermsPreferences;
import at.upstream.citymobil.feature.splash.SplashActivity;
import at.upstream.citymobil.repository.TermsRepository;

import com.squareup.moshi.Moshi;

public final class SplashActivityInjector {
  public static void injectMoshi(SplashActivity splashActivity, Moshi moshi) {
    splashActivity.moshi = moshi;
  }

  public static void injectTermsPreferences(SplashActivity splashActivity,
      TermsPreferences termsPreferences) {
    splashActivity.termsPreferences = termsPreferences;
  }

  public static void injectTermsRepository(SplashActivity splashActivity,
      TermsRepository termsRepository) {
    splashActivity.termsRepository = termsRepository;
  }

  /**
   * Whatever the method name suggests, the UpstreamApi argument is stored in the upstreamApi
   * field.
   */
  public static void injectErrorHandler(SplashActivity splashActivity, UpstreamApi upstreamApi) {
    splashActivity.upstreamApi = upstreamApi;
  }
}
