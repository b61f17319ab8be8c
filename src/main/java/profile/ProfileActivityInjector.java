package profile;

import app.auth.AuthNavigator;
import at.upstream.ticketing.di.TicketingCoordinator;
import at.upstream.ticketing.ui.profile.ProfileActivity;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class ProfileActivityInjector {
  private ProfileActivityInjector() {
  }

  public static void injectTicketingCoordinator(ProfileActivity instance, TicketingCoordinator value) {
    instance.setBeamTicketing(value);
  }

  public static void injectAuthNavigator(ProfileActivity instance, AuthNavigator value) {
    instance.setAuthentication(value);
  }
}
