/*
 * Contract for the signed-in session: login state can be polled or observed as a stream, and the
 * config loads as a Completable.
 */
package app.auth;

import at.upstream.interfaces.auth.User;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

public interface AuthSession {

    boolean isLoggedIn();

    void logout();

    Observable<Boolean> observeLoggedIn();

    String getAuthToken();

    User getUser();

    Completable getConfig();

    void refreshSession();
}
