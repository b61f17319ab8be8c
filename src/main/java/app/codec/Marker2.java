/*
 * Declares an empty marker interface; implementing it adds no methods.
 */
package app.codec;

public interface Marker2 {
}
