/*
 * Contract for supplying three OkHttpClient instances: API, image and download.
 */
package app.network;

import okhttp3.OkHttpClient;

public interface HttpClientProvider {

  OkHttpClient getApiClient();

  OkHttpClient getImageClient();

  OkHttpClient getDownloadClient();
}
