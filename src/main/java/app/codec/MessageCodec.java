package app.codec;

import crypto.CryptoException;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;

import security.ByteUtils;
import tls.EcKeyParams;

/** Certificate and key encoding helpers. */
public final class MessageCodec {
    private MessageCodec() {
    }

    /** The elliptic-curve public key of a certificate as key parameters (curve index and point x, y). */
    public static Object getEcKeyData(TlsSession holder) {
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
            PublicKey key = certificate.getPublicKey();
            ECPublicKey ecKey = (ECPublicKey) key;
            EcKeyParams params = new EcKeyParams();
            params.algorithm = EcCurveRegistry.idFromSpec(ecKey.getParams());
            params.pointA = ByteUtils.toUnsignedBytes(ecKey.getW().getAffineX());
            params.pointB = ByteUtils.toUnsignedBytes(ecKey.getW().getAffineY());
            return params;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * The Edwards-curve public key of a certificate as key parameters: curve index 3 (Ed25519, 32 bytes) or
     * 4 (Ed448, 57 bytes), the raw key (the tail of its X.509 SubjectPublicKeyInfo) in {@code encoded}.
     */
    public static EcKeyParams toKeyParams(TlsSession holder) {
        byte[] info = holder.getPublicKey().getEncoded();
        EcKeyParams params = new EcKeyParams();
        params.algorithm = info.length == 12 + 57 ? EcKeyParams.CURVE_ALT_57 : EcKeyParams.CURVE_MONTGOMERY_32;
        params.encoded = Arrays.copyOfRange(info, info.length - params.getSize(), info.length);
        return params;
    }

    /**
     * The RSA key parts of a certificate (modulus and public exponent). A certificate given by its
     * encoding holds no private parts, so asking for those (publicOnly false) gives the same.
     */
    public static Object extractKeyParts(TlsSession holder, boolean publicOnly) {
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
            java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) certificate.getPublicKey();
            BlockInfo info = new BlockInfo();
            info.modulus = ByteUtils.toUnsignedBytes(key.getModulus());
            info.publicExponent = ByteUtils.toUnsignedBytes(key.getPublicExponent());
            return info;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }
}
