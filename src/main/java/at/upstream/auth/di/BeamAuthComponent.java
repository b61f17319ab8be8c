/*
 * Declares the auth injector. A Factory builds it from the application, a String key, the base
 * URL, the HTTP client provider, Moshi and analytics, and each inject method fills one of five
 * auth screens. Because it extends AuthDependencies, it also exposes getNavigator and getSession.
 * DaggerBeamAuthComponent serves both from one shared BeamAuthentication.
 */
package at.upstream.auth.di;

import android.app.Application;

import app.auth.AuthDependencies;
import app.network.HttpClientProvider;

import at.upstream.auth.beam.ui.login.ChangePasswordActivity;
import at.upstream.auth.beam.ui.login.LoginActivity;
import at.upstream.auth.beam.ui.login.RegisterActivity;
import at.upstream.auth.beam.ui.login.ResetPasswordActivity;
import at.upstream.auth.beam.ui.login.VerifyRegisterActivity;
import at.upstream.common.Analytics;

import com.squareup.moshi.Moshi;

import okhttp3.HttpUrl;

public interface BeamAuthComponent extends AuthDependencies {
    void injectLoginActivity(LoginActivity loginActivity);

    void injectRegisterActivity(RegisterActivity registerActivity);

    void injectVerifyRegisterActivity(VerifyRegisterActivity verifyRegisterActivity);

    void injectResetPasswordActivity(ResetPasswordActivity resetPasswordActivity);

    void injectChangePasswordActivity(ChangePasswordActivity changePasswordActivity);

    interface Factory {
        BeamAuthComponent create(
                Application application,
                String hmacKey,
                HttpUrl baseUrl,
                HttpClientProvider apiDependencies,
                Moshi moshi,
                Analytics analytics
        );
    }
}
