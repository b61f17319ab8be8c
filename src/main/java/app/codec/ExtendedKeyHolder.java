/*
 * Adds nothing to RawBytesBlock and behaves exactly like it under a distinct type.
 */
package app.codec;

public class ExtendedKeyHolder extends RawBytesBlock {
}
