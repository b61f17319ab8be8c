/*
 * Contract for supplying a map of component objects keyed by their class.
 */
package app.network;

import java.util.Map;

public interface ComponentProvider {

  Map<Class<?>, Object> getComponents();
}
