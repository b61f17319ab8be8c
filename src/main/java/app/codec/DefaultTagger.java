/*
 * Adds nothing to CompoundFilter; it only gives that behavior its own type.
 */
package app.codec;

public class DefaultTagger extends CompoundFilter {
}
