/*
 * Class with no fields or methods; it carries no state.
 */
package app.range;

public class EmptyMarker {
}
