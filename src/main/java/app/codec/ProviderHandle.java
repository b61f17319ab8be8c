/*
 * Forwards key setup, encryption, decryption, verification and key clearing to a single provider.
 * It casts that provider to AsymmetricKeyHelper when CommandProcessor.verbose is set and to
 * StreamCipherEngine otherwise. The flag is read on every call, so the provider's class must match
 * the flag's current value or the cast throws ClassCastException.
 */
package app.codec;

import crypto.CheckedCryptoException;
import security.ByteUtils;
import tls.StreamCipherEngine;

public class ProviderHandle {

    public KeySizeSpec provider = null;

    public ProviderHandle(KeySizeSpec provider, int ty) {
        this.provider = provider;
    }

    /**
     * The size comes from ByteUtils.getParamSize with no cast, so it works for either provider
     * class.
     */
    public int count() {
        return ByteUtils.getParamSize(provider);
    }

    public void process(BlockInfo params) throws CheckedCryptoException {
        if (CommandProcessor.verbose) {
            ((AsymmetricKeyHelper)provider).setKeyObject(params);
        }
        else {
            ((StreamCipherEngine)provider).initKey(params);
        }
    }

    public boolean verify(byte[] data, String sig, byte[] oid, boolean pad, int saltLen, boolean trailerField) throws CheckedCryptoException {
        if (CommandProcessor.verbose) {
            return ((AsymmetricKeyHelper)provider).verifyMessage(data, sig, oid, pad);
        }
        else {
            return ((StreamCipherEngine)provider).verify(data, sig, oid, pad, sig, saltLen, trailerField);
        }
    }

    /**
     * Decrypts through the helper's decryptKey, or through the engine's decryptOaep when sig is
     * true and its decryptPkcs1, which takes only data, when sig is false.
     */
    public byte[] transform(byte[] data, boolean sig, byte[] oid, Object trailerField, String pad) throws CheckedCryptoException {
        if (CommandProcessor.verbose) {
            return ((AsymmetricKeyHelper)provider).decryptKey(data, sig, oid, trailerField, pad);
        }
        else {
            return sig ? ((StreamCipherEngine)provider).decryptOaep(data, oid, trailerField, pad) : ((StreamCipherEngine)provider).decryptPkcs1(data);
        }
    }

    /**
     * In the helper case both key references are dropped; otherwise the engine clears its own key
     * fields.
     */
    public void reset() {
        if (CommandProcessor.verbose) {
            AsymmetricKeyHelper helper = (AsymmetricKeyHelper)provider;
            helper.privateKey = null;
            helper.publicKey = null;
        }
        else {
            ((StreamCipherEngine)provider).clearKeyFields();
        }
    }

    /**
     * Encrypts through the helper's encryptKey or the engine's encrypt, passing every argument on.
     */
    public byte[] unwrap(byte[] data, boolean sig, byte[] oid, Object trailerField, String pad) throws CheckedCryptoException {
        if (CommandProcessor.verbose) {
            return ((AsymmetricKeyHelper)provider).encryptKey(data, sig, oid, trailerField, pad);
        }
        else {
            return ((StreamCipherEngine)provider).encrypt(data, sig, oid, trailerField, pad);
        }
    }
}
