/*
 * Dagger factory for ActivityLogCallbacks, which needs no dependencies. create returns one shared
 * factory, while get builds new callbacks on every call.
 */
package at.upstream.citymobil.common;

public final class LifecycleLogger_Factory implements dagger.internal.Factory<ActivityLogCallbacks> {
  @Override
  public ActivityLogCallbacks get() {
    return newInstance();
  }

  public static LifecycleLogger_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static ActivityLogCallbacks newInstance() {
    return new ActivityLogCallbacks();
  }

  /**
   * The holder class is initialized on its first access, creating the single INSTANCE then.
   */
  public static final class InstanceHolder {
    public static final LifecycleLogger_Factory INSTANCE = new LifecycleLogger_Factory();

    private InstanceHolder() {
    }

    public static LifecycleLogger_Factory getInstance() {
      return INSTANCE;
    }
  }
}
