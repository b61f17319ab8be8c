/*
 * Supplies TimeFrameViewModel objects, which need no dependencies. Every get builds a new view
 * model, while create always hands back the one shared factory held in InstanceHolder.
 */
package at.upstream.citymobil.feature.notifications;

import dagger.internal.Factory;

public final class TimeFrameViewModel_Factory implements Factory<TimeFrameViewModel> {
  @Override
  public TimeFrameViewModel get() {
    return newInstance();
  }

  public static TimeFrameViewModel_Factory create() {
    return InstanceHolder.instance();
  }

  public static TimeFrameViewModel newInstance() {
    return new TimeFrameViewModel();
  }

  public static final class InstanceHolder {
    /**
     * Set up when InstanceHolder is first used, by the JVM's class initialization.
     */
    public static final TimeFrameViewModel_Factory INSTANCE = new TimeFrameViewModel_Factory();

    private InstanceHolder() {}

    public static TimeFrameViewModel_Factory instance() {
      return INSTANCE;
    }
  }
}
