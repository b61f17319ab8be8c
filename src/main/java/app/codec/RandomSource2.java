package app.codec;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The random source that a scheme name picks (a {@link SecureRandom} of that algorithm), and the shared
 * SecureRandom that the ciphers draw keys and nonces from. Written from the calls of SchemeFactory,
 * SymmetricCipher and AesGcmCipher; like {@link RandomSource}, writing to it fills the array.
 */
public class RandomSource2 extends ByteSink {
    public static SecureRandom secureRandom;
    public SecureRandom random;

    public RandomSource2(String algorithm) {
        random = newSecureRandom(algorithm);
    }

    /** A SecureRandom of the named algorithm, or the default one when there is none of that name. */
    public static SecureRandom newSecureRandom(String algorithm) {
        try {
            return SecureRandom.getInstance(algorithm);
        } catch (NoSuchAlgorithmException | IllegalArgumentException e) {
            return new SecureRandom();
        }
    }

    public static byte[] randomBytes(int length) {
        if (secureRandom == null) {
            secureRandom = new SecureRandom();
        }
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    @Override
    public void write(byte[] data) {
        random.nextBytes(data);
    }
}
