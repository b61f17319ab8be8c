/*
 * Dagger factory for ApiKeyInterceptor, which needs no dependencies. create returns one shared
 * factory held in a nested class, while get builds a new interceptor on every call.
 */
package at.upstream.citymobil.api.interceptors;

public final class ApiKeyInterceptor_Factory implements dagger.internal.Factory<ApiKeyInterceptor> {
  @Override
  public ApiKeyInterceptor get() {
    return newInstance();
  }

  public static ApiKeyInterceptor_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ApiKeyInterceptor newInstance() {
    return new ApiKeyInterceptor();
  }

  /**
   * The JVM initializes this holder, and so the single INSTANCE, on its first use.
   */
  public static final class InstanceHolder {
    public static final ApiKeyInterceptor_Factory INSTANCE = new ApiKeyInterceptor_Factory();

    private InstanceHolder() {
    }

    public static ApiKeyInterceptor_Factory getInstance() {
      return INSTANCE;
    }
  }
}
