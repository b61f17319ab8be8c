/*
 * Static setters that each write one repository dependency straight into a field of an
 * UpstreamMapFragment. Each touches a separate field, so their order does not matter.
 */
package at.upstream.citymobil.feature.map;

import at.upstream.citymobil.repository.LocationRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.citymobil.repository.MdlResourceRepository;

public final class UpstreamMapFragmentInjector {
    public static void injectRepository(UpstreamMapFragment fragment, LocationRepository locationRepository) {
        fragment.locationRepository = locationRepository;
    }

    public static void injectMapRepository(UpstreamMapFragment fragment, MapRepository mapRepository) {
        fragment.mapRepository = mapRepository;
    }

    /**
     * Stores the MdlResourceRepository in mdlRepository, whatever the method name suggests.
     */
    public static void injectPreferences(UpstreamMapFragment fragment, MdlResourceRepository mdlRepository) {
        fragment.mdlRepository = mdlRepository;
    }

    /**
     * Stores the MapStateHolder in the fragment's uiRepository field.
     */
    public static void injectDataSource(UpstreamMapFragment fragment, MapStateHolder uiRepository) {
        fragment.uiRepository = uiRepository;
    }
}
