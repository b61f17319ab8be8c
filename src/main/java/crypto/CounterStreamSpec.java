package crypto;

/**
 * A stream-cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name.
 */
public class CounterStreamSpec extends UnavailableCipherSpec {

    /** Set by CipherStream2 from its readLimit before it builds the transform. */
    public long readLimit;
}
