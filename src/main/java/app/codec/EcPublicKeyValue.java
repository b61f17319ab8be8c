package app.codec;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/** Elliptic-curve public key: the point (x, y) on the curve of its parameters; the peer side of {@link EcPrivateKeyImpl}. */
public class EcPublicKeyValue implements ECPublicKey {
    public BigInteger x;
    public BigInteger y;
    public ECParameterSpec params;
    public String curveName;

    public EcPublicKeyValue(BigInteger x, BigInteger y, ECParameterSpec params, String curveName) {
        this.x = x;
        this.y = y;
        this.params = params;
        this.curveName = curveName;
    }

    @Override
    public ECPoint getW() {
        return new ECPoint(x, y);
    }

    @Override
    public ECParameterSpec getParams() {
        return params;
    }

    // The name is hidden in EcPrivateKeyImpl, its counterpart; it stays empty here too.
    @Override
    public String getAlgorithm() {
        return "";
    }

    @Override
    public String getFormat() {
        return null;
    }

    @Override
    public byte[] getEncoded() {
        return null;
    }
}
