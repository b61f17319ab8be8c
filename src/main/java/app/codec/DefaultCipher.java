/*
 * A RawBytesBlock subtype that adds nothing to its parent.
 */
package app.codec;

public class DefaultCipher extends RawBytesBlock {
}
