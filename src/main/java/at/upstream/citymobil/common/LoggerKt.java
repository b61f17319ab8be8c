/*
 * Logging helpers that prefix a message with the runtime simple class name of the caller. Activity
 * messages go to Timber at debug level, and fragment messages go to the Crashlytics log.
 */
package at.upstream.citymobil.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public final class LoggerKt {
  public static final void logActivity(Activity activity, String message) {
    logActivityToTimber(activity, message);
  }

  public static final void logFragment(Fragment fragment, String message) {
    logFragmentToCrashlytics(fragment, message);
  }

  /**
   * A null target throws a NullPointerException.
   */
  public static final String tagOf(Object target) {
    return target.getClass().getSimpleName();
  }

  public static final void logActivityToTimber(Activity instance, String message) {
    // For example, an activity of class MainActivity with message "resumed" logs "MainActivity:
    // resumed".
    String tag = tagOf(instance) + ": " + message;
    Timber.d(tag);
  }

  public static final void logFragmentToCrashlytics(Fragment instance, String message) {
    String tag = tagOf(instance) + ": " + message;
    // Crashlytics keeps this text as a log line attached to later reports; it is not sent on its
    // own.
    FirebaseCrashlytics.getInstance().log(tag);
  }
}
