package app.codec;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.CipherParameters;
import crypto.KeyedBufferedCipher;

/**
 * Where the library takes its algorithms from: the built-in {@link ProviderRegistry}, or a factory
 * class named at run time ({@link ReflectiveFactory}, the "native" backend).
 */
public abstract class Backend {
    public static Backend instance = new ProviderRegistry();

    public abstract String getVersion();

    public abstract KeySizeSpec openReader(String name) throws CheckedCryptoException;

    public abstract BufferedCipher openWriter(String name);

    public abstract CipherParameters openCipher(String name) throws CheckedCryptoException;

    public abstract BufferedCipher openSigner(String name);

    public abstract KeyedBufferedCipher openStream(String name);

    public abstract ByteSink readKey(String name) throws CheckedCryptoException;

    /** The backend for an id; the built-in registry is the only one the code holds. */
    public static Backend create(int id) {
        return new ProviderRegistry();
    }

    public static void setInstance(Backend backend) {
        instance = backend;
    }

    /** Uses the factory class of that name. */
    public static void setInstance(String className) {
        try {
            instance = new ReflectiveFactory(className);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    public static boolean isNative() {
        return instance instanceof ReflectiveFactory;
    }
}
