/*
 * Dagger factory that builds a new NotificationSubscriptionRepository around the NotificationApi
 * its provider yields. create only stores the provider; get reads it on every call and delegates
 * construction to newInstance, which callers holding an API instance can also use directly.
 */
package at.upstream.citymobil.repository;

import app.contact.presenter.NotificationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationSubscriptionRepository_Factory implements Factory<NotificationSubscriptionRepository> {
    public final Provider<NotificationApi> dataProvider;

    public NotificationSubscriptionRepository_Factory(Provider<NotificationApi> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static NotificationSubscriptionRepository_Factory create(Provider<NotificationApi> dataProvider) {
        return new NotificationSubscriptionRepository_Factory(dataProvider);
    }

    public static NotificationSubscriptionRepository newInstance(NotificationApi data) {
        return new NotificationSubscriptionRepository(data);
    }

    @Override
    public NotificationSubscriptionRepository get() {
        return newInstance(dataProvider.get());
    }
}
