/*
 * Six static methods fill the dependency fields of a MonitorDetailFragment: line data, departure
 * data, map state, map data, the MdlResourceRepository and the bottom-sheet state. Each method
 * writes its own field, so they can run in any order.
 */
package monitordetail;

import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.repository.MdlResourceRepository;

/**
 * Each method assigns a field on the MonitorDetailFragment directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class MonitorDetailFragmentInjector {
  /**
   * The LineRepository is stored in detailRepository, not in a field named after its type.
   */
  public static void injectLineDetailRepository(MonitorDetailFragment monitorDetailFragment, LineRepository detailRepository) {
    monitorDetailFragment.detailRepository = detailRepository;
  }

  public static void injectDepartureRepository(MonitorDetailFragment monitorDetailFragment, DepartureRepository departureRepository) {
    monitorDetailFragment.departureRepository = departureRepository;
  }

  /**
   * Field names follow the parameters: MapStateHolder goes to uiRepository, and below
   * MdlResourceRepository to mdlRepository and BottomSheetStateHolder to bottomSheetRepository.
   */
  public static void injectMapStateHolder(MonitorDetailFragment monitorDetailFragment, MapStateHolder uiRepository) {
    monitorDetailFragment.uiRepository = uiRepository;
  }

  public static void injectMapRepository(MonitorDetailFragment monitorDetailFragment, MapRepository mapRepository) {
    monitorDetailFragment.mapRepository = mapRepository;
  }

  public static void injectMdlResourceRepository(MonitorDetailFragment monitorDetailFragment, MdlResourceRepository mdlRepository) {
    monitorDetailFragment.mdlRepository = mdlRepository;
  }

  public static void injectBottomSheetStateHolder(MonitorDetailFragment monitorDetailFragment, BottomSheetStateHolder bottomSheetRepository) {
    monitorDetailFragment.bottomSheetRepository = bottomSheetRepository;
  }
}
