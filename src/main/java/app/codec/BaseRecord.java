/*
 * Reuses CompoundFilter's two-element sequence, a KeyWrapVariant then an inner StreamFilter, under
 * another type without changes.
 */
package app.codec;

public class BaseRecord extends CompoundFilter
{
}
