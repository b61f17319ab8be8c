/*
 * Dagger factory that produces HostRewriteInterceptor instances with no dependencies. create
 * always hands back the same factory object, and get builds a new interceptor on each call.
 */
package at.upstream.citymobil.api.interceptors;

public final class HostSelectionInterceptor_Factory implements dagger.internal.Factory<HostRewriteInterceptor> {
  @Override
  public HostRewriteInterceptor get() {
    return newInstance();
  }

  public static HostSelectionInterceptor_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static HostRewriteInterceptor newInstance() {
    return new HostRewriteInterceptor();
  }

  /**
   * Loaded only when create first runs, which creates INSTANCE exactly once.
   */
  public static final class InstanceHolder {
    public static final HostSelectionInterceptor_Factory INSTANCE = new HostSelectionInterceptor_Factory();

    private InstanceHolder() {
    }

    public static HostSelectionInterceptor_Factory getInstance() {
      return INSTANCE;
    }
  }
}
