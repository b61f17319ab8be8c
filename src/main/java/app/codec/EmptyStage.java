/*
 * Adds no members, so it behaves exactly like ObjectIdentifier.
 */
package app.codec;

public class EmptyStage extends ObjectIdentifier {
}
