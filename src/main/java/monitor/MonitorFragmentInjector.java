/*
 * Six static methods each write one dependency into a field of a MonitorFragment: map state, map
 * data, line data, departure data, the bottom-sheet state and the tooltip manager. Each method
 * touches a different field, so their order among themselves does not matter.
 */
package monitor;

import at.upstream.citymobil.feature.home.monitor.MonitorFragment;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.tooltip.TooltipManager;

/**
 * Each method assigns a field on the MonitorFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class MonitorFragmentInjector {
  /**
   * The MapStateHolder lands in the field named uiRepository; the field follows the parameter
   * name, not the type.
   */
  public static void injectMapStateHolder(MonitorFragment monitorFragment, MapStateHolder uiRepository) {
    monitorFragment.uiRepository = uiRepository;
  }

  public static void injectMapRepository(MonitorFragment monitorFragment, MapRepository mapRepository) {
    monitorFragment.mapRepository = mapRepository;
  }

  public static void injectLineDetailRepository(MonitorFragment monitorFragment, LineRepository lineRepository) {
    monitorFragment.lineRepository = lineRepository;
  }

  public static void injectDepartureRepository(MonitorFragment monitorFragment, DepartureRepository departureRepository) {
    monitorFragment.departureRepository = departureRepository;
  }

  /**
   * Likewise the BottomSheetStateHolder is stored in bottomSheetRepository, and below the
   * TooltipManager in tooltipHandler.
   */
  public static void injectBottomSheetStateHolder(MonitorFragment monitorFragment, BottomSheetStateHolder bottomSheetRepository) {
    monitorFragment.bottomSheetRepository = bottomSheetRepository;
  }

  public static void injectTooltipManager(MonitorFragment monitorFragment, TooltipManager tooltipHandler) {
    monitorFragment.tooltipHandler = tooltipHandler;
  }
}
