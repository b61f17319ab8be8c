package app.auth;

import at.upstream.interfaces.auth.User;

import q9.b_2;
import q9.o_2;

/**
 * Login state can be read once with isLoggedIn or taken from observeLoggedIn.
 */
public interface AuthSession {

    boolean isLoggedIn();

    void logout();

    o_2<Boolean> observeLoggedIn();

    String getAuthToken();

    User getUser();

    b_2 getConfig();

    void refreshSession();
}
