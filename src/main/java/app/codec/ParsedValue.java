package app.codec;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;

/** A key read from a key store: its type (as CertParams.keyType) and the JCA keys made from it. */
public class ParsedValue {
    public int keyType;
    public PrivateKey privateKey;
    public PublicKey publicKey;

    /** The key's size in bits (RSA modulus, DSA prime, EC field), 0 when unknown. */
    public int blockSize() {
        Object key = publicKey != null ? publicKey : privateKey;
        if (key instanceof RSAKey) {
            return ((RSAKey) key).getModulus().bitLength();
        }
        if (key instanceof DSAKey) {
            return ((DSAKey) key).getParams().getP().bitLength();
        }
        if (key instanceof ECKey) {
            return ((ECKey) key).getParams().getCurve().getField().getFieldSize();
        }
        return 0;
    }
}
