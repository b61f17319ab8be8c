/*
 * Subtype of ObjectIdentifier that adds no fields or behaviour of its own.
 */
package app.codec;

public class KeyWrapVariant extends ObjectIdentifier {
}
