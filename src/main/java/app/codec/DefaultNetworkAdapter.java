/*
 * Subclass of ChainedDecoder2 adding no members, so it inherits all behavior unchanged.
 */
package app.codec;

public class DefaultNetworkAdapter extends ChainedDecoder2 {
}
