/*
 * Static helpers that pass an AuthNavigator and a TicketingCoordinator into a
 * UserSettingsContactsFragment through the fragment's own setters rather than by writing fields
 * directly.
 */
package profile;

import app.auth.AuthNavigator;
import at.upstream.ticketing.di.TicketingCoordinator;
import at.upstream.ticketing.ui.profile.UserSettingsContactsFragment;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class UserSettingsContactsInjector {
  private UserSettingsContactsInjector() {
  }

  public static void injectAuthNavigator(UserSettingsContactsFragment instance, AuthNavigator value) {
    // The value goes through setAuthentication, so whatever that setter does runs as well.
    instance.setAuthentication(value);
  }

  public static void injectTicketingCoordinator(UserSettingsContactsFragment instance, TicketingCoordinator value) {
    instance.setBeamTicketing(value);
  }
}
