/*
 * Static helpers that inject dependencies into a SearchBarFragment by writing directly into its
 * fields, one field per helper. Each assigns its argument without checks, so passing null leaves
 * that field null. Nothing here enforces an order, and every helper must have run before the
 * fragment reads its fields.
 */
package app.ui.injection;

import at.upstream.citymobil.feature.home.infobar.SearchBarFragment;
import at.upstream.citymobil.repository.BottomSheetStateHolder;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.tooltip.TooltipManager;

public final class SearchBarFragmentInjector {

  /**
   * The BottomSheetStateHolder goes into the field named bottomSheetRepository.
   */
  public static void injectSearchStore(SearchBarFragment instance, BottomSheetStateHolder store) {
    instance.bottomSheetRepository = store;
  }

  public static void injectSuggestions(SearchBarFragment instance,
      FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  public static void injectMapRepository(SearchBarFragment instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  public static void injectTooltipHelper(SearchBarFragment instance, TooltipManager tooltipHandler) {
    instance.tooltipHandler = tooltipHandler;
  }

  public static void injectTicketRepository(SearchBarFragment instance,
      MapStateHolder uiRepository) {
    instance.uiRepository = uiRepository;
  }
}
