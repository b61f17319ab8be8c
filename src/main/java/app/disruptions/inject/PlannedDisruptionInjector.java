/*
 * Gives a planned-disruption detail activity its traffic-info repository by writing the activity's
 * disruptionRepository field directly, replacing any value it held.
 */
package app.disruptions.inject;

import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity;
import at.upstream.citymobil.repository.TrafficInfoRepository;

public final class PlannedDisruptionInjector {
    public static void injectRepository(PlannedDisruptionDetailActivity activity,
                                        TrafficInfoRepository repository) {
        activity.disruptionRepository = repository;
    }
}
