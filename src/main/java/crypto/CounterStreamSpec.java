package crypto;

/**
 * A stream-cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name.
 */
public class CounterStreamSpec extends UnavailableCipherSpec {
}
