/*
 * Marker type that adds no members to ResultListener.
 */
package app.codec;

public interface SourceMarker extends ResultListener {
}
