package app.geo;

public class GeoMath {


    public static double inverseHaversine(double h) {
        // Turns a haversine value back into a central angle in radians. h must lie in [0, 1];
        // otherwise the result is NaN.
        return 2 * Math.asin(Math.sqrt(h));
    }

    public static double haversine(double theta) {
        double sin = Math.sin(theta * 0.5);
        return sin * sin;
    }

    // Haversine of the central angle between two points; the last argument is the longitude difference.
    public static double distance(double firstLatitude, double secondLatitude, double longitude) {
        // All angles are in radians. Example: haversine(π) = 1, and inverseHaversine(1) = π.
        return haversine(firstLatitude - secondLatitude) + haversine(longitude) * Math.cos(firstLatitude) * Math.cos(secondLatitude);
    }

}
