package crypto;

/**
 * The base of the provider registry's digest entries whose algorithm is not known here (the registry picks
 * them by hidden names): feeding one data reports that.
 */
public abstract class UnavailableDigest extends BufferedCipher {

    @Override
    public byte[] takeOutput() {
        throw unavailable();
    }

    @Override
    public void reset() {
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        throw unavailable();
    }

    private CryptoException unavailable() {
        return new CryptoException(getClass().getSimpleName() + ": the digest behind this registry entry is not in this tree");
    }
}
