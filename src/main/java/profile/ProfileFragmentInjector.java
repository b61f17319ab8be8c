package profile;

import app.auth.AuthNavigator;
import app.auth.AuthSession;
import at.upstream.ticketing.ui.profile.ProfileFragment;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class ProfileFragmentInjector {
  private ProfileFragmentInjector() {
  }

  public static void injectAuthSession(ProfileFragment instance, AuthSession value) {
    instance.setAuthManager(value);
  }

  public static void injectAuthNavigator(ProfileFragment instance, AuthNavigator value) {
    instance.setAuthentication(value);
  }
}
