package crypto;

/**
 * A stream-cipher entry of the provider registry.
 * Written from its one caller, the provider registry, which picks it by a hidden algorithm name.
 */
public class RoundedStreamSpec extends UnavailableCipherSpec {

    /** Set by CipherStream2 from its pad mode. */
    public int parallelism;

    public int rounds;

    /** The number of rounds (CipherStream2's iteration count). */
    public void setIterations(int rounds) throws CheckedCryptoException {
        this.rounds = rounds;
    }
}
