package crypto;

import app.codec.Transform;

/**
 * The base of the provider registry's cipher entries whose algorithm is not known here: the registry picks
 * them by hidden names, and nothing else tells what they are, so asking one for a key, a nonce or a
 * transform reports that.
 */
public abstract class UnavailableCipherSpec extends CipherParameters {

    @Override
    public void generateParams() {
        throw unavailable();
    }

    @Override
    public void initParams() {
        throw unavailable();
    }

    @Override
    public Transform createKeySpec(byte[] keyBytes, byte[] nonceBytes) {
        throw unavailable();
    }

    @Override
    public Transform buildKeySpec(byte[] keyBytes, byte[] nonceBytes) {
        throw unavailable();
    }

    private CryptoException unavailable() {
        return new CryptoException(getClass().getSimpleName() + ": the cipher behind this registry entry is not in this tree");
    }
}
