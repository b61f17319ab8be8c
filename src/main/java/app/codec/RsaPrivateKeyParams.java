/*
 * Holds the eight numbers of an RSA private key, all null until assigned, and tags the key with
 * keyType 1.
 */
package app.codec;

import java.math.BigInteger;

public class RsaPrivateKeyParams extends AsymmetricKeyBase {
    public BigInteger modulus;
    public BigInteger publicExponent;
    public BigInteger privateExponent;
    public BigInteger primeP;
    public BigInteger primeQ;
    public BigInteger exponentP;
    public BigInteger exponentQ;
    public BigInteger crtCoefficient;

    public RsaPrivateKeyParams() {
        this.modulus = null;
        this.publicExponent = null;
        this.privateExponent = null;
        this.primeP = null;
        this.primeQ = null;
        this.exponentP = null;
        this.exponentQ = null;
        this.crtCoefficient = null;
        this.keyType = 1;
    }

    @Override
    public int blockSize() {
        // Block size is the modulus bit length, for example 2048 for a 2048-bit modulus, and 0
        // while modulus is unset.
        return (this.modulus == null) ? 0 : this.modulus.bitLength();
    }
}
