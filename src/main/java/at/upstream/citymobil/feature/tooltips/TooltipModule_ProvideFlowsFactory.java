/*
 * Supplies the default tooltip flow list from TooltipModule.INSTANCE.defaultTooltipFlows and fails
 * with an exception if the module returns null. The factory holds no state, so create hands out
 * one shared instance from InstanceHolder, while each get still calls the module again.
 */
package at.upstream.citymobil.feature.tooltips;

import at.upstream.citymobil.tooltip.TooltipFlow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;


public final class TooltipModule_ProvideFlowsFactory implements Factory<List<TooltipFlow>> {
  @Override
  public List<TooltipFlow> get() {
    return provideFlows();
  }

  public static TooltipModule_ProvideFlowsFactory create() {
    return InstanceHolder.instance();
  }

  public static List<TooltipFlow> provideFlows() {
    return Preconditions.checkNotNullFromProvides(TooltipModule.INSTANCE.defaultTooltipFlows());
  }

  public static final class InstanceHolder {
    public static final TooltipModule_ProvideFlowsFactory INSTANCE = new TooltipModule_ProvideFlowsFactory();

    private InstanceHolder() {}

    public static TooltipModule_ProvideFlowsFactory instance() {
      return INSTANCE;
    }
  }
}
