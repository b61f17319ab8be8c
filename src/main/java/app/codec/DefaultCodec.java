package app.codec;

import crypto.UnavailableDigest;

/**
 * A digest entry of the provider registry, written from that one caller, which picks it by a hidden
 * algorithm name.
 */
public class DefaultCodec extends UnavailableDigest {
}
