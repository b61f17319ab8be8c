package app.codec;

import crypto.UnavailableCipherSpec;

/**
 * A block-cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name.
 */
public class ParamsC extends UnavailableCipherSpec {
}
