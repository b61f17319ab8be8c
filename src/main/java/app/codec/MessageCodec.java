package app.codec;

import crypto.CryptoException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import javax.security.auth.x500.X500Principal;
import crypto.CheckedCryptoException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;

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

    /** The value of the library's mode setting (read and set as a property by ProtocolSession). */
    public static int mode;

    /** The whole content of a file. */
    public static byte[] readFileBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /** An X.509 certificate from its encoding (DER, or PEM text). */
    public static X509Certificate parseCertificate(byte[] encoded) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(encoded));
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /** The digest of the data under the named algorithm, as lower-case hex. */
    public static String digestEncoded(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    public static KeyFactory getKeyFactory(String algorithm) {
        try {
            return KeyFactory.getInstance(algorithm);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /** Whether the certificate (first encoding) carries a valid signature of the issuer certificate's key. */
    public static boolean verifySignature(byte[] certificate, byte[] issuer) {
        try {
            parseCertificate(certificate).verify(parseCertificate(issuer).getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the decoded certificate is signed by the key of the issuer certificate. */
    public static boolean verifyEntry(PacketCodec certificate, TlsSession issuer) throws CheckedCryptoException {
        try {
            return verifySignature(certificate.toBytes(), issuer.getEncoded());
        } catch (Exception e) {
            throw new CheckedCryptoException(CryptoException.messageOf(e));
        }
    }

    /** A certificate time: UTCTime (tag 0x17, two-digit year, before 50 is 20xx) or GeneralizedTime (tag 0x18), in UTC. */
    public static Date parseDate(int tag, String value) {
        try {
            String text = value.endsWith("Z") ? value.substring(0, value.length() - 1) : value;
            SimpleDateFormat format;
            if (tag == 0x17) {
                int year = Integer.parseInt(text.substring(0, 2));
                text = (year < 50 ? "20" : "19") + text;
            }
            format = new SimpleDateFormat(text.length() > 12 ? "yyyyMMddHHmmss" : "yyyyMMddHHmm");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /** A distinguished name (its DER encoding) as text. */
    public static String parseParameters(byte[] name) {
        return new X500Principal(name).getName();
    }

    /** A distinguished name (its DER encoding) as text: RFC 2253 form when asked, else RFC 1779. */
    public static String buildParamString(byte[] name, boolean rfc2253) {
        return new X500Principal(name).getName(rfc2253 ? X500Principal.RFC2253 : X500Principal.RFC1779);
    }

    /** A name in a form for comparing: a distinguished name in its canonical form, any other text as it is. */
    public static String canonicalizeEntries(String name) {
        try {
            return new X500Principal(name).getName(X500Principal.CANONICAL);
        } catch (IllegalArgumentException e) {
            return name;
        }
    }

    /** The algorithm identifier (dotted text) of a subject public key info. */
    public static String extractAlgorithmOid(Transcoder publicKeyInfo) {
        CompoundFilter algorithm = new CompoundFilter();
        algorithm.decode(publicKeyInfo.buffer, 0);
        return algorithm.header8.text;
    }

    /** The public key of a subject public key info, its algorithm named by the installed providers. */
    public static PublicKey toPublicKey(Transcoder publicKeyInfo) {
        String oid = extractAlgorithmOid(publicKeyInfo);
        String algorithm = algorithmName("KeyFactory", oid);
        try {
            return getKeyFactory(algorithm != null ? algorithm : oid).generatePublic(new X509EncodedKeySpec(publicKeyInfo.toBytes()));
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /** The size in bits of a subject public key (RSA modulus, DSA prime, EC field), 0 for other keys. */
    public static int keyLength(Transcoder publicKeyInfo) {
        PublicKey key = toPublicKey(publicKeyInfo);
        if (key instanceof RSAPublicKey) {
            return ((RSAPublicKey) key).getModulus().bitLength();
        }
        if (key instanceof DSAPublicKey) {
            return ((DSAPublicKey) key).getParams().getP().bitLength();
        }
        if (key instanceof ECPublicKey) {
            return ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
        }
        return 0;
    }

    /** The name the installed providers give a signature algorithm identifier; the identifier itself when none does. */
    public static String translate(String oid) {
        String name = algorithmName("Signature", oid);
        return name != null ? name : oid;
    }

    /** A provider's alias of an algorithm identifier for the service ("Signature", "KeyFactory", ...), or null. */
    public static String algorithmName(String service, String oid) {
        for (Provider provider : Security.getProviders()) {
            String name = provider.getProperty("Alg.Alias." + service + ".OID." + oid);
            if (name == null) {
                name = provider.getProperty("Alg.Alias." + service + "." + oid);
            }
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** The extensions of a certificate, each as a NamedBlob (identifier, value, critical). */
    public static Vector convertEntries(ExtensionList extensions) {
        Vector entries = new Vector();
        for (int i = 0; i < extensions.items.size(); i++) {
            entries.add(extensions.items.get(i));
        }
        return entries;
    }

    /** An empty key store of the store type: PKCS #12 for types 2 and 3 (file, blob), JKS for 4 and 5. */
    public static KeyStore loadKeyStore(int storeType, String password) {
        try {
            return KeyStore.getInstance(storeType == 2 || storeType == 3 ? "PKCS12" : "JKS");
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }
}
