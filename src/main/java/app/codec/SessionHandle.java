/*
 * Holds the current key parameters and engine flags for one implementation and routes key work to
 * it by type. setCurrent stores parameters and pushes them into an AsymmetricKeyEngine; derive and
 * compute do that first and then hand off to an AsymmetricKeyHelper, while verifySignature uses
 * whatever key the engine already holds. Any operation the implementation's type does not offer
 * ends in CheckedCryptoException.
 */
package app.codec;

import crypto.CheckedCryptoException;
import tls.AsymmetricKeyEngine;
import tls.EcKeyParams;

/**
 * The key engine that a {@link CipherSession} works through: the algorithm object ({@link #implementation},
 * from the registry) and the engine's flags. Written from CipherSession's calls; what the session asks of
 * the key goes to the implementation where it offers it.
 */
public class SessionHandle {
    public KeySizeSpec implementation;
    public EcKeyParams params;
    public boolean active;
    public boolean enabled;
    public boolean engineMode;
    public boolean ready;
    public int limit;
    public int status;

    public SessionHandle(KeySizeSpec implementation) {
        this.implementation = implementation;
    }

    public void reset() {
        // reset drops the stored parameters but does not clear the engine's own key, so an engine
        // keeps its last key until setCurrent gives it another.
        params = null;
        ready = false;
        status = 0;
    }

    /** Hands the current key parameters to the implementation before it is used. */
    public void prepare() {
        if (params != null && implementation instanceof AsymmetricKeyEngine) {
            ((AsymmetricKeyEngine) implementation).key = params;
        }
        // ready turns true even when the implementation is not an engine and nothing was handed
        // over.
        ready = true;
    }

    public void setCurrent(EcKeyParams params) throws CheckedCryptoException {
        this.params = params;
        prepare();
    }

    public EcKeyParams current(boolean withSecret) throws CheckedCryptoException {
        // withSecret is not read; an engine's key wins over params, and the two can differ after
        // reset.
        if (implementation instanceof AsymmetricKeyEngine) {
            return ((AsymmetricKeyEngine) implementation).key;
        }
        return params;
    }

    public byte[] derive(EcKeyParams params, String label, byte[] publicKey, byte[] signature, byte[] mac,
            byte[] pubExponent, byte[] privateKey) throws CheckedCryptoException {
        // The parameters are stored and pushed before the type check, so they stay set even when
        // this method then throws.
        setCurrent(params);
        if (implementation instanceof AsymmetricKeyHelper) {
            return ((AsymmetricKeyHelper) implementation).deriveKeyMaterial(params, label, publicKey, signature, mac,
                    pubExponent, privateKey);
        }
        throw new CheckedCryptoException("the key engine can't derive");
    }

    public byte[] compute(EcKeyParams params, int algorithmId, byte[] hash, byte[] salt, byte[] keyData)
            throws CheckedCryptoException {
        setCurrent(params);
        if (implementation instanceof AsymmetricKeyHelper) {
            return ((AsymmetricKeyHelper) implementation).deriveKey(params, algorithmId, hash, salt, keyData);
        }
        throw new CheckedCryptoException("the key engine can't compute");
    }

    public boolean verifySignature(byte[] data, byte[] signature) throws CheckedCryptoException {
        // No new parameters are given here; the signature is checked with the engine's current
        // key.
        prepare();
        if (implementation instanceof AsymmetricKeyEngine) {
            return ((AsymmetricKeyEngine) implementation).verify(data, signature);
        }
        throw new CheckedCryptoException("the key engine can't verify");
    }

    public int getStatus() {
        return status;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReady() {
        return ready;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEngineMode(boolean engineMode) {
        this.engineMode = engineMode;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
