/*
 * Describes route search preferences: transport modes to include, exclude or prefer, a speed, and
 * a limit on changes. Each speed carries its lowercase API value, and each change count carries
 * its transfer limit.
 */
package at.upstream.route;

import java.util.List;

public interface RouteOptions {

    List<TransportMode> getIncludedModes();

    List<TransportMode> getExcludedModes();

    List<TransportMode> getPreferredModes();

    Speed getSpeed();

    ChangeCount getChangeCount();

    enum Speed {
        Slow("slow"),
        Normal("normal"),
        Fast("fast");

        private final String apiValue;
        Speed(String apiValue) {
            this.apiValue = apiValue;
        }

        public final String getApiValue() {
            return apiValue;
        }

        public static final Speed[] all() {
            return Speed.values();
        }
    }


    /**
     * getMaxTransfers returns 0, 1 or 2, or null for Unlimited, so callers must check for null
     * before unboxing to int.
     */
    enum ChangeCount {
        Zero(0), One(1), Two(2), Unlimited(null);

        private final Integer maxTransfers;
        ChangeCount(Integer maxTransfers) {
            this.maxTransfers = maxTransfers;
        }

        public final Integer getMaxTransfers() {
            return maxTransfers;
        }

        public static final ChangeCount[] all() {
            return ChangeCount.values();
        }
    }

}
