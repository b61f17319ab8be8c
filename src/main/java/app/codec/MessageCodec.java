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
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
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
            PublicKey key = holder.getPublicKey();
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
            java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) holder.getPublicKey();
            BlockInfo info = new BlockInfo();
            info.modulus = ByteUtils.toUnsignedBytes(key.getModulus());
            info.publicExponent = ByteUtils.toUnsignedBytes(key.getPublicExponent());
            return info;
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
    public static boolean verifyEntry(TaggedStreamDecoder certificate, TlsSession issuer) throws CheckedCryptoException {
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
            return getKeyFactory(algorithm != null ? algorithm : oid).generatePublic(new X509EncodedKeySpec(sequenceOf(publicKeyInfo.buffer)));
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

    /**
     * The JCA keys of the key parameters: RSA (type 1), DSA (type 2) and EC (type 3) keys, the private key when
     * its private part is there. The type-4 keys (the curve keys held in CertParams.privateKey) get no JCA key:
     * which curve each of their constants names is shown nowhere. The password is not used.
     */
    public static ParsedValue buildKey(CertParams params, String password) {
        ParsedValue value = new ParsedValue();
        value.keyType = params.keyType;
        try {
            if (params.keyType == 1) {
                BlockInfo rsa = params.privateParams;
                KeyFactory factory = KeyFactory.getInstance("RSA");
                if (rsa.modulus != null && rsa.publicExponent != null) {
                    value.publicKey = factory.generatePublic(new RSAPublicKeySpec(unsigned(rsa.modulus), unsigned(rsa.publicExponent)));
                }
                if (params.hasKeyData()) {
                    BlockInfo full = params.getPrivateParams();
                    value.privateKey = full.primeP != null && full.primeQ != null
                            ? factory.generatePrivate(new RSAPrivateCrtKeySpec(unsigned(full.modulus), unsigned(full.publicExponent),
                                    unsigned(full.privateExponent), unsigned(full.primeP), unsigned(full.primeQ),
                                    unsigned(full.primeExponentP), unsigned(full.primeExponentQ), unsigned(full.crtCoefficient)))
                            : factory.generatePrivate(new RSAPrivateKeySpec(unsigned(full.modulus), unsigned(full.privateExponent)));
                }
            } else if (params.keyType == 2) {
                DsaKeyParams dsa = params.publicParams;
                KeyFactory factory = KeyFactory.getInstance("DSA");
                if (dsa.y == null && dsa.x != null) {
                    dsa = params.completePublicParams(dsa);
                }
                if (dsa.y != null) {
                    value.publicKey = factory.generatePublic(new DSAPublicKeySpec(unsigned(dsa.y), unsigned(dsa.p), unsigned(dsa.q), unsigned(dsa.g)));
                }
                if (dsa.x != null) {
                    value.privateKey = factory.generatePrivate(new DSAPrivateKeySpec(unsigned(dsa.x), unsigned(dsa.p), unsigned(dsa.q), unsigned(dsa.g)));
                }
            } else if (params.keyType == 3) {
                EcKeyParams ec = params.publicKey;
                ECParameterSpec spec = EcCurveRegistry.specFromId(ec.algorithm);
                KeyFactory factory = KeyFactory.getInstance("EC");
                if (ec.pointA != null && ec.pointB != null) {
                    value.publicKey = factory.generatePublic(new ECPublicKeySpec(new ECPoint(unsigned(ec.pointA), unsigned(ec.pointB)), spec));
                }
                if (ec.secret != null && ec.secret.length > 0) {
                    value.privateKey = factory.generatePrivate(new ECPrivateKeySpec(unsigned(ec.secret), spec));
                }
            }
        } catch (CryptoException e) {
            throw e;
        } catch (Exception e) {
            throw new CryptoException(e);
        }
        return value;
    }

    /** The key parameters of a key's JCA keys (RSA, DSA, EC): the reverse of buildKey. */
    public static void copyKeyParams(CertParams params, ParsedValue value) {
        params.clear();
        PublicKey publicKey = value.publicKey;
        PrivateKey privateKey = value.privateKey;
        if (publicKey instanceof RSAPublicKey || privateKey instanceof RSAPrivateKey) {
            params.keyType = 1;
            BlockInfo rsa = params.privateParams;
            if (publicKey instanceof RSAPublicKey) {
                rsa.modulus = unsignedBytes(((RSAPublicKey) publicKey).getModulus());
                rsa.publicExponent = unsignedBytes(((RSAPublicKey) publicKey).getPublicExponent());
            }
            if (privateKey instanceof RSAPrivateKey) {
                rsa.modulus = unsignedBytes(((RSAPrivateKey) privateKey).getModulus());
                rsa.privateExponent = unsignedBytes(((RSAPrivateKey) privateKey).getPrivateExponent());
            }
            if (privateKey instanceof RSAPrivateCrtKey) {
                RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
                rsa.publicExponent = unsignedBytes(crt.getPublicExponent());
                rsa.primeP = unsignedBytes(crt.getPrimeP());
                rsa.primeQ = unsignedBytes(crt.getPrimeQ());
                rsa.primeExponentP = unsignedBytes(crt.getPrimeExponentP());
                rsa.primeExponentQ = unsignedBytes(crt.getPrimeExponentQ());
                rsa.crtCoefficient = unsignedBytes(crt.getCrtCoefficient());
            }
        } else if (publicKey instanceof DSAPublicKey || privateKey instanceof DSAPrivateKey) {
            params.keyType = 2;
            DsaKeyParams dsa = params.publicParams;
            java.security.interfaces.DSAParams domain = publicKey instanceof DSAPublicKey
                    ? ((DSAPublicKey) publicKey).getParams() : ((DSAPrivateKey) privateKey).getParams();
            dsa.p = unsignedBytes(domain.getP());
            dsa.q = unsignedBytes(domain.getQ());
            dsa.g = unsignedBytes(domain.getG());
            if (publicKey instanceof DSAPublicKey) {
                dsa.y = unsignedBytes(((DSAPublicKey) publicKey).getY());
            }
            if (privateKey instanceof DSAPrivateKey) {
                dsa.x = unsignedBytes(((DSAPrivateKey) privateKey).getX());
            }
        } else if (publicKey instanceof ECPublicKey || privateKey instanceof ECPrivateKey) {
            params.keyType = 3;
            EcKeyParams ec = params.publicKey;
            ec.algorithm = EcCurveRegistry.idFromSpec(publicKey instanceof ECPublicKey
                    ? ((ECPublicKey) publicKey).getParams() : ((ECPrivateKey) privateKey).getParams());
            if (publicKey instanceof ECPublicKey) {
                ec.pointA = unsignedBytes(((ECPublicKey) publicKey).getW().getAffineX());
                ec.pointB = unsignedBytes(((ECPublicKey) publicKey).getW().getAffineY());
            }
            if (privateKey instanceof ECPrivateKey) {
                ec.secret = unsignedBytes(((ECPrivateKey) privateKey).getS());
            }
        }
    }

    /** The DER SEQUENCE (tag 0x30) around the contents. */
    private static byte[] sequenceOf(byte[] contents) {
        int length = contents.length;
        int lengthBytes = length < 128 ? 0 : length < 256 ? 1 : length < 65536 ? 2 : 3;
        byte[] out = new byte[2 + lengthBytes + length];
        out[0] = 0x30;
        out[1] = (byte) (lengthBytes == 0 ? length : 0x80 | lengthBytes);
        for (int i = 0; i < lengthBytes; i++) {
            out[2 + i] = (byte) (length >> (8 * (lengthBytes - 1 - i)));
        }
        System.arraycopy(contents, 0, out, 2 + lengthBytes, length);
        return out;
    }

    /** The value's big-endian bytes without a sign byte (ByteUtils.toUnsignedBytes stops at an emptied literal). */
    private static byte[] unsignedBytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Base64Codec.copyRange(bytes, 1, bytes.length - 1) : bytes;
    }

    private static BigInteger unsigned(byte[] bytes) {
        return bytes == null ? null : new BigInteger(1, bytes);
    }

    /** The DER bytes of an encoding given as base64 text, or the bytes themselves when they are not text. */
    public static byte[] decodeBytes(byte[] data) {
        return Base64Codec.isTextBytes(data) ? Base64Codec.compressBytes(data) : data;
    }
}
