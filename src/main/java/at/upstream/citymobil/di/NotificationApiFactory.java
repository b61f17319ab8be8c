/*
 * Builds the NotificationApi through module.createNotificationApi from an OkHttpClient, Moshi and
 * an HttpUrl. Moshi and the URL are resolved on every get(), whereas the client provider is
 * wrapped by DoubleCheck.lazy, which calls it on first read only and then returns the same client.
 * The static provideNotificationApi throws a NullPointerException when the module returns null.
 */
package at.upstream.citymobil.di;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

import app.contact.presenter.NotificationApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class NotificationApiFactory implements Factory<NotificationApi> {
  public final HttpModule module;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<com.squareup.moshi.Moshi> moshiProvider;

  public final Provider<HttpUrl> urlProvider;

  public NotificationApiFactory(HttpModule module, Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  /**
   * Which client and URL arrive depends on how these providers are bound, and this factory passes
   * them on unchanged.
   */
  @Override
  public NotificationApi get() {
    return provideNotificationApi(module, DoubleCheck.lazy(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static NotificationApiFactory create(HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<com.squareup.moshi.Moshi> moshiProvider, Provider<HttpUrl> urlProvider) {
    return new NotificationApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static NotificationApi provideNotificationApi(HttpModule module,
      Lazy<OkHttpClient> clientProvider, com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.createNotificationApi(clientProvider, moshi, url));
  }
}
