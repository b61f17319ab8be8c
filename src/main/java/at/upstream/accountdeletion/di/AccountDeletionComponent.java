/*
 * Declares the account-deletion injector. A Factory builds it from the application, HTTP client
 * provider, deletion API and analytics, and inject then fills an AccountDeletionActivity's
 * dependencies.
 */
package at.upstream.accountdeletion.di;

import android.app.Application;

import app.accountdeletion.ui.AccountDeletionApi;
import app.network.HttpClientProvider;

import at.upstream.accountdeletion.AccountDeletionActivity;
import at.upstream.common.Analytics;

public interface AccountDeletionComponent {
    void inject(AccountDeletionActivity activity);

    interface Factory {
        AccountDeletionComponent create(
                Application application,
                HttpClientProvider apiDependencies,
                AccountDeletionApi accountDeletionApi,
                Analytics analytics
        );
    }
}
