/*
 * Holds one constant latitude/longitude pair as boxed Doubles and a debug flag, all assigned once
 * in a static initializer.
 */
package at.upstream.citymobil;

public final class DefaultLocation {
  public static final Double defaultLatitude;
  public static final Double defaultLongitude;
  public static final boolean debugEnabled;

  static {
    defaultLatitude = 48.29162;
    defaultLongitude = 14.291453;
    debugEnabled = false;
  }
}
