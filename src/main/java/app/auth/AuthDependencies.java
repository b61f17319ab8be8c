/*
 * Gives callers one interface through which they get an AuthSession and an AuthNavigator.
 */
package app.auth;

public interface AuthDependencies {

    AuthSession getSession();

    AuthNavigator getNavigator();
}
