/*
 * Adds no members to ByteStringBuilder, only a separate type name.
 */
package app.codec;

public class Keccak512Variant extends ByteStringBuilder {
}
