package at.upstream.citymobil.di;

import app.contact.presenter.NotificationApi;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Builds NotificationApi through module.createNotificationApi from a client, Moshi and a URL.
 */
public final class NotificationApiFactory implements l9.d_2<NotificationApi> {
  public final HttpModule module;

  public final ka.a_2<OkHttpClient> clientProvider;

  public final ka.a_2<com.squareup.moshi.Moshi> moshiProvider;

  public final ka.a_2<HttpUrl> urlProvider;

  public NotificationApiFactory(HttpModule module, ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public NotificationApi get() {
    // Only the client is passed wrapped and unresolved. The other two values are resolved on every
    // get().
    return provideNotificationApi(module, l9.c_2.a(clientProvider), moshiProvider.get(), urlProvider.get());
  }

  public static NotificationApiFactory create(HttpModule module,
      ka.a_2<OkHttpClient> clientProvider,
      ka.a_2<com.squareup.moshi.Moshi> moshiProvider, ka.a_2<HttpUrl> urlProvider) {
    return new NotificationApiFactory(module, clientProvider, moshiProvider, urlProvider);
  }

  public static NotificationApi provideNotificationApi(HttpModule module,
      k9.a_2<OkHttpClient> clientProvider, com.squareup.moshi.Moshi moshi, HttpUrl url) {
    return Preconditions.e(module.createNotificationApi(clientProvider, moshi, url));
  }
}
