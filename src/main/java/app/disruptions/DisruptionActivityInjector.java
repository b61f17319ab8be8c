/*
 * Writes a given TrafficInfoRepository straight into a DisruptionActivity's disruptionRepository
 * field, so the activity works with the repository the caller supplies.
 */
package app.disruptions;

import at.upstream.citymobil.feature.disruptions.DisruptionActivity;
import at.upstream.citymobil.repository.TrafficInfoRepository;

public final class DisruptionActivityInjector {

    public static void injectRepository(DisruptionActivity disruptionActivity,
                                        TrafficInfoRepository trafficInfoRepository) {
        disruptionActivity.disruptionRepository = trafficInfoRepository;
    }
}
