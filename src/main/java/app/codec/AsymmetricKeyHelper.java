/*
 * Holds one asymmetric key pair and runs JCA operations on it: importing and exporting keys as the
 * parameter objects BlockInfo, EcKeyParams and DsaKeyParams, generating pairs, signing and
 * verifying, wrapping and unwrapping secret keys, and deriving shared secrets through key
 * agreement. All methods share mutable state: the upper-cased algorithm name, the two keys,
 * curveId, useEncoding, and one cached Signature and one cached Cipher that are reused while their
 * algorithm name matches. Keys must be present first, either from importKey or setKeyObject or
 * from generateKeyPair, which exportKey calls lazily. For incremental signing, initSignature must
 * run before updateSignature and then finishSign or verifySignature. Most failures surface as
 * CheckedCryptoException carrying only the original message, and a few methods rethrow without
 * declaring it.
 */
package app.codec;

import tls.AsymmetricKeyEngine;

import security.ByteUtils;

import tls.EcKeyParams;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import crypto.CheckedCryptoException;
import util.ChallengeUtils;

public class AsymmetricKeyHelper extends KeySizeSpec {
    public static final byte[] NO_DIGEST_PREFIX = new byte[0];
    public static final byte[] DIGEST_PREFIX_1 = {};
    public static final byte[] DIGEST_PREFIX_2 = {};
    public static final byte[] DIGEST_PREFIX_3 = {};
    public static final byte[] DIGEST_PREFIX_4 = {};
    /**
     * Upper-cased in the constructor, so every later equals test against a scrambled name is
     * insensitive to the caller's case; it selects generator, signature, cipher and output-format
     * branches throughout.
     */
    public String algorithm;
    public PrivateKey privateKey;
    public PublicKey publicKey;
    public Signature signature;
    public Cipher cipher;
    /**
     * Only the value 0 changes behaviour: finishSign and signData then convert the DER signature
     * to raw form for one algorithm; any other value keeps the DER bytes.
     */
    public int useEncoding = 1;
    /**
     * Selects the curve in generateKeyPair (0, 1 or 2), gives the byte width that toKeyParams pads
     * coordinates to, is passed to derToRaw, and is overwritten by importKey when EC parameters
     * arrive.
     */
    public int curveId;

    /**
     * keySizes and minKeyBits are set only for the two matched names; for any other name the
     * inherited values stay as they are, and generateKeyPair reads minKeyBits as the generated key
     * size.
     */
    public AsymmetricKeyHelper(String str) {
        String upperCase = str.toUpperCase();
        this.algorithm = upperCase;
        if (upperCase.equals(ChallengeUtils.unscrambleWithKey("", 22))) {
            this.keySizes = new AeadSpec[]{new AeadSpec(384, 4096, 8)};
            this.minKeyBits = 2048;
        } else if (this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", -82))) {
            this.keySizes = new AeadSpec[]{new AeadSpec(512, 4096, 64)};
            this.minKeyBits = 2048;
        }
    }

    /**
     * Builds a private key from the first parameter set and a peer public key from the second,
     * both on the curve given by the first set's algorithm id, then runs one final doPhase and
     * returns the raw agreed secret. When z2 is true, the agreement name is built around str and
     * initialised with a parameter spec made from bArr; otherwise z picks one of two fixed
     * agreement names and no parameters are used. Any failure, including reflection errors, is
     * reduced to a CheckedCryptoException with the message only.
     */
    public static byte[] deriveSharedSecret(EcKeyParams keyExchange, EcKeyParams keyExchange2, String str, boolean z, boolean z2, byte[] bArr) throws CheckedCryptoException {
        try {
            String nameOf = EcKeyParams.nameOf(keyExchange.algorithm);
            ECParameterSpec specFromId = EcCurveRegistry.specFromId(keyExchange.algorithm);
            // The private scalar comes from secret for the types isType012 accepts and from
            // encoded otherwise.
            byte[] bArr2 = keyExchange.isType012() ? keyExchange.secret : keyExchange.encoded;
            EcPrivateKeyImpl ecPrivateKeyImpl = new EcPrivateKeyImpl(toBigInteger(bArr2), toBigInteger(keyExchange.pointA), toBigInteger(keyExchange.pointB), specFromId, nameOf);
            // Only the peer's coordinates are used; the peer set's own algorithm id is ignored, so
            // both sides must be on the same curve.
            EcPublicKeyValue ecPublicKeyValue = new EcPublicKeyValue(toBigInteger(keyExchange2.pointA), toBigInteger(keyExchange2.pointB), specFromId, nameOf);
            KeyAgreement keyAgreement;
            if (z2) {
                StringBuilder sb = new StringBuilder();
                sb.append(ChallengeUtils.unscrambleText(2021, ""));
                sb.append(str);
                sb.append(ChallengeUtils.unscrambleText(-35, ""));
                keyAgreement = KeyAgreement.getInstance(sb.toString(), ChallengeUtils.unscrambleText(95, ""));
                // The parameter spec class is loaded by name and built from the supplied bytes.
                Class<?> specClass = Class.forName(ChallengeUtils.unscrambleWithKey("", 6));
                keyAgreement.init(ecPrivateKeyImpl, (AlgorithmParameterSpec) specClass.getConstructor(byte[].class).newInstance(new Object[]{bArr}));
            } else {
                keyAgreement = KeyAgreement.getInstance(ChallengeUtils.unscrambleText(z ? 11 : 16, ""), ChallengeUtils.unscrambleText(477, ""));
                keyAgreement.init(ecPrivateKeyImpl);
            }
            // The true flag marks this as the last phase, which two-party agreement needs before
            // generateSecret can be called.
            keyAgreement.doPhase(ecPublicKeyValue, true);
            return keyAgreement.generateSecret();
        } catch (Exception e) {
            throw new CheckedCryptoException(e.getMessage());
        }
    }

    /**
     * Upper-cases the name and maps five recognised names to replacements; any other name is
     * returned upper-cased but otherwise unchanged. encryptKey and decryptKey use it for the OAEP
     * digest and MGF1 names.
     */
    public static String mapAlgorithmName(String str) {
        String upperCase = str.toUpperCase();
        if (upperCase.equals(ChallengeUtils.unscrambleWithKey("", 183))) {
            return ChallengeUtils.unscrambleWithKey("", 3);
        }
        if (upperCase.equals(ChallengeUtils.unscrambleWithKey("", 175))) {
            return ChallengeUtils.unscrambleWithKey("", 1071);
        }
        if (upperCase.equals(ChallengeUtils.unscrambleWithKey("", 1435))) {
            return ChallengeUtils.unscrambleWithKey("", -60);
        }
        if (upperCase.equals(ChallengeUtils.unscrambleWithKey("", 25))) {
            return ChallengeUtils.unscrambleWithKey("", 5);
        }
        return upperCase.equals(ChallengeUtils.unscrambleWithKey("", 6)) ? ChallengeUtils.unscrambleWithKey("", 4) : upperCase;
    }

    public static boolean isEmpty(byte[] bArr) {
        return bArr == null || bArr.length == 0;
    }

    /**
     * Reads the bytes as an unsigned big-endian magnitude, so {0xFF} gives 255 rather than -1.
     * Null or empty input gives null, not zero, and callers check for null to detect missing
     * components.
     */
    public static BigInteger toBigInteger(byte[] bArr) {
        if (isEmpty(bArr)) {
            return null;
        }
        return new BigInteger(1, bArr);
    }

    /**
     * Dispatches on the public key's type and casts the private key to the matching private type,
     * so a mismatched pair throws ClassCastException. A null public key, or one of another type,
     * returns null even when a private key is given, and a null private key yields a public-only
     * result.
     */
    public final Object toKeyParams(PrivateKey privateKey, PublicKey publicKey) {
        if (privateKey != null || publicKey != null) {
            if (publicKey instanceof ECPublicKey) {
                EcKeyParams keyExchange = new EcKeyParams();
                if (privateKey != null) {
                    // BigInteger.toByteArray can add a sign byte or return fewer bytes than the
                    // field size, so each value is passed through padTo with the curve's size from
                    // curveId.
                    keyExchange.secret = EcKeyParams.padTo(((ECPrivateKey) privateKey).getS().toByteArray(), EcKeyParams.sizeOf(this.curveId));
                }
                ECPublicKey eCPublicKey = (ECPublicKey) publicKey;
                keyExchange.pointA = EcKeyParams.padTo(eCPublicKey.getW().getAffineX().toByteArray(), EcKeyParams.sizeOf(this.curveId));
                keyExchange.pointB = EcKeyParams.padTo(eCPublicKey.getW().getAffineY().toByteArray(), EcKeyParams.sizeOf(this.curveId));
                // curveId is copied into the result so that importKey and deriveSharedSecret can
                // rebuild the curve from it.
                keyExchange.algorithm = this.curveId;
                return keyExchange;
            } else if (publicKey instanceof RSAPublicKey) {
                BlockInfo blockInfo = new BlockInfo();
                if (privateKey != null) {
                    blockInfo.privateExponent = ((RSAPrivateKey) privateKey).getPrivateExponent().toByteArray();
                }
                RSAPublicKey rSAPublicKey = (RSAPublicKey) publicKey;
                // The RSA values are exported with toByteArray, so a leading zero sign byte may be
                // present; toBigInteger reads them back unsigned either way.
                blockInfo.publicExponent = rSAPublicKey.getPublicExponent().toByteArray();
                blockInfo.modulus = rSAPublicKey.getModulus().toByteArray();
                return blockInfo;
            } else if (publicKey instanceof DSAPublicKey) {
                DsaKeyParams dsaKeyParams = new DsaKeyParams();
                DSAPublicKey dsaPublicKey = (DSAPublicKey) publicKey;
                DSAParams params = dsaPublicKey.getParams();
                dsaKeyParams.p = params.getP().toByteArray();
                dsaKeyParams.q = params.getQ().toByteArray();
                dsaKeyParams.g = params.getG().toByteArray();
                dsaKeyParams.y = ((DSAPublicKey) publicKey).getY().toByteArray();
                if (privateKey != null) {
                    dsaKeyParams.x = ((DSAPrivateKey) privateKey).getX().toByteArray();
                }
                return dsaKeyParams;
            }
        }
        return null;
    }

    /**
     * If no public key exists yet, a new pair is generated first, so the first export creates keys
     * as a side effect. z controls whether the private component is included.
     */
    public Object exportKey(boolean z) {
        if (this.publicKey == null) {
            generateKeyPair();
        }
        return toKeyParams(z ? this.privateKey : null, this.publicKey);
    }

    /**
     * Picks a generator by algorithm name: the first two names use an EC spec whose curve comes
     * from curveId, one name uses an RSA generation spec of minKeyBits with public exponent F4
     * (65537), and another uses initialize(minKeyBits). Each generator gets a SecureRandom from a
     * named algorithm and provider. The new pair replaces both keys, and any throwable is rethrown
     * unchanged through sneakyThrow.
     */
    public final void generateKeyPair() {
        try {
            KeyPairGenerator keyPairGenerator;
            if (!this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", 5))
                    && !this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", 87))) {
                if (this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", 4))) {
                    RSAKeyGenParameterSpec rSAKeyGenParameterSpec = new RSAKeyGenParameterSpec(this.minKeyBits, RSAKeyGenParameterSpec.F4);
                    try {
                        keyPairGenerator = KeyPairGenerator.getInstance(this.algorithm, ChallengeUtils.unscrambleWithKey("", 34));
                        keyPairGenerator.initialize(rSAKeyGenParameterSpec, SecureRandom.getInstance(ChallengeUtils.unscrambleWithKey("", 122), ChallengeUtils.unscrambleWithKey("", -36)));
                    } catch (Exception e) {
                        throw new CheckedCryptoException(e.getMessage());
                    }
                } else if (this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", 3))) {
                    try {
                        keyPairGenerator = KeyPairGenerator.getInstance(this.algorithm, ChallengeUtils.unscrambleWithKey("", 4));
                        keyPairGenerator.initialize(this.minKeyBits, SecureRandom.getInstance(ChallengeUtils.unscrambleWithKey("", 915), ChallengeUtils.unscrambleWithKey("", 2501)));
                    } catch (Exception e2) {
                        throw new CheckedCryptoException(e2.getMessage());
                    }
                } else {
                    keyPairGenerator = null;
                }
            } else {
                int i2 = this.curveId;
                ECGenParameterSpec eCGenParameterSpec = new ECGenParameterSpec(i2 == 0 ? ChallengeUtils.unscrambleText(10, "") : i2 == 1 ? ChallengeUtils.unscrambleText(75, "") : i2 == 2 ? ChallengeUtils.unscrambleText(4, "") : "");
                try {
                    keyPairGenerator = KeyPairGenerator.getInstance(this.algorithm, ChallengeUtils.unscrambleWithKey("", 221));
                    keyPairGenerator.initialize(eCGenParameterSpec, SecureRandom.getInstance(ChallengeUtils.unscrambleWithKey("", 79), ChallengeUtils.unscrambleWithKey("", 36)));
                } catch (Exception e3) {
                    throw new CheckedCryptoException(e3.getMessage());
                }
            }
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            this.privateKey = keyPair.getPrivate();
            this.publicKey = keyPair.getPublic();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Converts a parameter object into key specs and then into keys through a provider-specific
     * KeyFactory. A key is replaced only when its spec could be built, so a public-only import
     * keeps any existing private key. Null input, or an object of any other type, changes nothing.
     */
    public final void importKey(Object obj) throws CheckedCryptoException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        if (obj == null) {
            return;
        }
        KeyFactory keyFactory;
        KeySpec publicKeySpec = null;
        KeySpec privateKeySpec;
        if (obj instanceof BlockInfo) {
            BlockInfo blockInfo = (BlockInfo) obj;
            keyFactory = KeyFactory.getInstance(ChallengeUtils.unscrambleText(82, ""), ChallengeUtils.unscrambleText(53, ""));
            // The public spec is built only when a public exponent is present, but it still reads
            // the modulus.
            RSAPublicKeySpec rSAPublicKeySpec = !isEmpty(blockInfo.publicExponent) ? new RSAPublicKeySpec(toBigInteger(blockInfo.modulus), toBigInteger(blockInfo.publicExponent)) : null;
            RSAPrivateKeySpec rSAPrivateKeySpec = null;
            if (!isEmpty(blockInfo.privateExponent)) {
                // The full CRT spec needs the public exponent and both primes; without them the
                // private key falls back to a plain modulus and exponent spec.
                if (!isEmpty(blockInfo.publicExponent) && !isEmpty(blockInfo.primeP) && !isEmpty(blockInfo.primeQ)) {
                    BigInteger privateExponent = toBigInteger(blockInfo.privateExponent);
                    BigInteger prime = toBigInteger(blockInfo.primeP);
                    BigInteger prime2 = toBigInteger(blockInfo.primeQ);
                    // Missing CRT values are derived from the private exponent and the primes.
                    BigInteger exponent1 = !isEmpty(blockInfo.primeExponentP) ? toBigInteger(blockInfo.primeExponentP) : privateExponent.mod(prime.subtract(BigInteger.ONE));
                    BigInteger exponent2 = !isEmpty(blockInfo.primeExponentQ) ? toBigInteger(blockInfo.primeExponentQ) : privateExponent.mod(prime2.subtract(BigInteger.ONE));
                    BigInteger coefficient = !isEmpty(blockInfo.crtCoefficient) ? toBigInteger(blockInfo.crtCoefficient) : prime2.modInverse(prime);
                    // Example with p=11, q=13, e=7, d=103: exponent1 = 103 mod 10 = 3, exponent2 =
                    // 103 mod 12 = 7, and the coefficient is the inverse of 13 mod 11, that is of
                    // 2 mod 11, which is 6 because 2*6 = 12 ≡ 1.
                    rSAPrivateKeySpec = new RSAPrivateCrtKeySpec(toBigInteger(blockInfo.modulus), toBigInteger(blockInfo.publicExponent), privateExponent, prime, prime2, exponent1, exponent2, coefficient);
                } else {
                    rSAPrivateKeySpec = new RSAPrivateKeySpec(toBigInteger(blockInfo.modulus), toBigInteger(blockInfo.privateExponent));
                }
            }
            privateKeySpec = rSAPrivateKeySpec;
            publicKeySpec = rSAPublicKeySpec;
        } else if (obj instanceof EcKeyParams) {
            EcKeyParams keyExchange = (EcKeyParams) obj;
            keyFactory = KeyFactory.getInstance(ChallengeUtils.unscrambleText(3, ""), ChallengeUtils.unscrambleText(67, ""));
            BigInteger bigInteger2;
            BigInteger bigInteger3;
            // A public point is used only when both coordinates are present; with only one
            // coordinate the point is treated as absent.
            if (!isEmpty(keyExchange.pointA) && !isEmpty(keyExchange.pointB)) {
                bigInteger2 = toBigInteger(keyExchange.pointA);
                bigInteger3 = toBigInteger(keyExchange.pointB);
            } else {
                bigInteger2 = null;
                bigInteger3 = null;
            }
            BigInteger bigInteger4 = !isEmpty(keyExchange.secret) ? toBigInteger(keyExchange.secret) : null;
            // At least a complete point or a private scalar is required; otherwise nothing could
            // be built and the import is rejected.
            if ((bigInteger2 == null || bigInteger3 == null) && bigInteger4 == null) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(63, ""));
            }
            ECParameterSpec specFromId = EcCurveRegistry.specFromId(keyExchange.algorithm);
            ECPublicKeySpec eCPublicKeySpec = (bigInteger2 != null && bigInteger3 != null) ? new ECPublicKeySpec(new ECPoint(bigInteger2, bigInteger3), specFromId) : null;
            ECPrivateKeySpec eCPrivateKeySpec = bigInteger4 != null ? new ECPrivateKeySpec(bigInteger4, specFromId) : null;
            // curveId is updated before the keys are created, so it changes even if generatePublic
            // or generatePrivate then throws.
            this.curveId = keyExchange.algorithm;
            privateKeySpec = eCPrivateKeySpec;
            publicKeySpec = eCPublicKeySpec;
        } else if (obj instanceof DsaKeyParams) {
            DsaKeyParams dsaKeyParams = (DsaKeyParams) obj;
            BigInteger bigInteger5 = !isEmpty(dsaKeyParams.p) ? toBigInteger(dsaKeyParams.p) : null;
            BigInteger bigInteger6 = !isEmpty(dsaKeyParams.q) ? toBigInteger(dsaKeyParams.q) : null;
            BigInteger bigInteger7 = !isEmpty(dsaKeyParams.g) ? toBigInteger(dsaKeyParams.g) : null;
            BigInteger bigInteger8 = !isEmpty(dsaKeyParams.y) ? toBigInteger(dsaKeyParams.y) : null;
            BigInteger bigInteger9 = !isEmpty(dsaKeyParams.x) ? toBigInteger(dsaKeyParams.x) : null;
            // Domain parameters p, q and g are mandatory, and at least one of y or x must be
            // present.
            if (bigInteger5 == null || bigInteger6 == null || bigInteger7 == null) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(1209, ""));
            }
            if (bigInteger8 == null && bigInteger9 == null) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(6, ""));
            }
            if (bigInteger8 == null) {
                // A missing public value is recomputed as y = g^x mod p. For example, p=23, g=4,
                // x=3 gives 64 mod 23 = 18.
                bigInteger8 = bigInteger7.modPow(bigInteger9, bigInteger5);
            }
            keyFactory = KeyFactory.getInstance(ChallengeUtils.unscrambleText(5, ""), ChallengeUtils.unscrambleText(6, ""));
            DSAPublicKeySpec dSAPublicKeySpec = new DSAPublicKeySpec(bigInteger8, bigInteger5, bigInteger6, bigInteger7);
            privateKeySpec = bigInteger9 != null ? new DSAPrivateKeySpec(bigInteger9, bigInteger5, bigInteger6, bigInteger7) : null;
            publicKeySpec = dSAPublicKeySpec;
        } else {
            privateKeySpec = null;
            keyFactory = null;
        }
        if (publicKeySpec != null) {
            this.publicKey = keyFactory.generatePublic(publicKeySpec);
        }
        if (privateKeySpec != null) {
            this.privateKey = keyFactory.generatePrivate(privateKeySpec);
        }
    }

    /**
     * Prepares the cached Signature for signing (z true) or verifying (z false). With z2 true the
     * name is str plus a suffix, and PSS parameters use str as both message digest and MGF1
     * digest. The salt length is i, or, when i is negative, the size of str's digest in bytes: a
     * 256-bit digest gives 32. Otherwise the name joins str and the key algorithm. The Signature
     * object is rebuilt only when its name differs.
     */
    public void initSignature(String str, boolean z, boolean z2, int i) throws CheckedCryptoException {
        try {
            if (z2) {
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append(ChallengeUtils.unscrambleWithKey("", 4));
                String sb2 = sb.toString();
                Signature signature = this.signature;
                if (signature == null || !sb2.equals(signature.getAlgorithm())) {
                    this.signature = Signature.getInstance(sb2, ChallengeUtils.unscrambleWithKey("", 39));
                }
                int saltLength = i < 0 ? ByteUtils.getKeySizeByName(str) / 8 : i;
                // setParameter runs on every call, including when the cached instance is reused,
                // so a changed salt length or digest takes effect before initSign or initVerify.
                this.signature.setParameter(new PSSParameterSpec(str, ChallengeUtils.unscrambleWithKey("", 1517), new MGF1ParameterSpec(str), saltLength, PSSParameterSpec.DEFAULT.getTrailerField()));
            } else {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(str);
                sb3.append(ChallengeUtils.unscrambleWithKey("", 1935));
                sb3.append(this.algorithm);
                String sb4 = sb3.toString();
                Signature signature2 = this.signature;
                if (signature2 == null || !sb4.equals(signature2.getAlgorithm())) {
                    this.signature = Signature.getInstance(sb4, ChallengeUtils.unscrambleWithKey("", 28));
                }
            }
            // The key is chosen by mode, so the private key must be present for signing and the
            // public key for verifying.
            if (z) {
                this.signature.initSign(this.privateKey);
            } else {
                this.signature.initVerify(this.publicKey);
            }
        } catch (Exception e) {
            throw new CheckedCryptoException(e.getMessage());
        }
    }

    /**
     * Feeds part of a buffer into the Signature that initSignature prepared; it may be called
     * repeatedly before finishSign or verifySignature.
     */
    public void updateSignature(byte[] bArr, int i, int i2) throws CheckedCryptoException {
        try {
            this.signature.update(bArr, i, i2);
        } catch (SignatureException e) {
            throw new CheckedCryptoException(e.getMessage());
        }
    }

    /**
     * For two algorithm names, a signature that does not parse as DER is assumed to be raw and is
     * converted with rawToDer first, so both encodings verify. For any other name the bytes go to
     * verify unchanged.
     */
    public boolean verifySignature(byte[] bArr) throws CheckedCryptoException {
        try {
            if (!this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", 29 * 35)) && !this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", -48 - -52))) {
                return this.signature.verify(bArr);
            }
            if (!ByteUtils.parseDerKeys(bArr, new KeyIvPair())) {
                bArr = AsymmetricKeyEngine.rawToDer(bArr);
            }
            return this.signature.verify(bArr);
        } catch (SignatureException e) {
            throw new CheckedCryptoException(e.getMessage());
        }
    }

    /**
     * Verifies a whole message in one call, with a Signature named from a prefix and the key
     * algorithm. For one algorithm the digest prefix chosen by str is fed before the message, and
     * z rejects that case. For two names a raw signature is converted to DER. The signature has a
     * leading zero stripped before verify.
     */
    public boolean verifyMessage(byte[] bArr, String str, byte[] bArr2, boolean z) throws CheckedCryptoException {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ChallengeUtils.unscrambleText(49, ""));
            sb.append(this.algorithm);
            if (this.signature == null || !sb.toString().equals(this.signature.getAlgorithm())) {
                this.signature = Signature.getInstance(sb.toString(), ChallengeUtils.unscrambleText(69, ""));
            }
            this.signature.initVerify(this.publicKey);
            if (this.algorithm.equals(ChallengeUtils.unscrambleText(184, ""))) {
                if (z) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(13, ""));
                }
                // The prefix must be fed before the message bytes, because the signature covers
                // their concatenation in that order.
                this.signature.update(digestPrefix(str));
            }
            byte[] signatureBytes = bArr2;
            if (this.algorithm.equals(ChallengeUtils.unscrambleText(45, "")) || this.algorithm.equals(ChallengeUtils.unscrambleText(3, ""))) {
                KeyIvPair keyIvPair = new KeyIvPair();
                // The KeyIvPair is only a target for the parse attempt; only the boolean result is
                // used.
                if (!ByteUtils.parseDerKeys(bArr2, keyIvPair)) {
                    signatureBytes = AsymmetricKeyEngine.rawToDer(bArr2);
                }
            }
            this.signature.update(bArr);
            return this.signature.verify(ByteUtils.stripLeadingZero(signatureBytes));
        } catch (Exception e) {
            throw new CheckedCryptoException(e.getMessage());
        }
    }

    /**
     * Selects the prefix bytes fed into the signature for the given digest name.
     */
    public final byte[] digestPrefix(String str) throws CheckedCryptoException {
        // Upper-casing is skipped for empty or null input, so a null str reaches the null test
        // below and selects NO_DIGEST_PREFIX.
        if (!Base64Codec.isEmpty(str)) {
            str = str.toUpperCase();
        }
        if (str == null || str.equals(ChallengeUtils.unscrambleWithKey("", 68))) {
            return NO_DIGEST_PREFIX;
        }
        if (str.equals(ChallengeUtils.unscrambleWithKey("", 14))) {
            return DIGEST_PREFIX_1;
        }
        if (str.equals(ChallengeUtils.unscrambleWithKey("", 199))) {
            return DIGEST_PREFIX_2;
        }
        if (str.equals(ChallengeUtils.unscrambleWithKey("", 6))) {
            return DIGEST_PREFIX_3;
        }
        if (str.equals(ChallengeUtils.unscrambleWithKey("", 6))) {
            return DIGEST_PREFIX_4;
        }
        // Any name not matched above is rejected instead of falling back to an empty prefix.
        throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", -87));
    }

    /**
     * Runs initSignature in sign mode, feeds the whole array in one update and calls finishSign.
     * Checked exceptions escape undeclared through sneakyThrow, so a null bArr surfaces as a
     * NullPointerException.
     */
    public byte[] signWithPrefix(String str, byte[] bArr, boolean z, int i) {
        try {
            try {
                initSignature(str, true, z, i);
                updateSignature(bArr, 0, bArr.length);
                return finishSign();
            } catch (CheckedCryptoException e) {
                throw new CheckedCryptoException(e.getMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Mode 12 is rejected outright. Otherwise the shared secret from plain agreement (no
     * parameters) is passed with the other inputs to AsymmetricKeyEngine.deriveKey.
     */
    public byte[] deriveKey(EcKeyParams keyExchange, int i, byte[] bArr, byte[] bArr2, byte[] bArr3) throws CheckedCryptoException {
        if (i == 12) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(4, ""));
        }
        return AsymmetricKeyEngine.deriveKey(i, bArr, deriveSecretFor(keyExchange, "", false, false, null), bArr2, bArr3);
    }

    /**
     * Exports this helper's own pair through toKeyParams and uses it as the local side of
     * deriveSharedSecret. The cast means the pair must be EC keys: other key types give a
     * different result type and throw ClassCastException. curveId must match the peer's curve
     * because the exported params carry it.
     */
    public final byte[] deriveSecretFor(EcKeyParams keyExchange, String str, boolean z, boolean z2, byte[] bArr) throws CheckedCryptoException {
        PrivateKey privateKey = this.privateKey;
        PublicKey publicKey = this.publicKey;
        EcKeyParams keyExchange2 = (EcKeyParams) toKeyParams(privateKey, publicKey);
        return deriveSharedSecret(keyExchange2, keyExchange, str, z, z2, bArr);
    }

    /**
     * The five inputs are concatenated into the parameter bytes for the parameterised agreement,
     * and the secret is cut to the key size of str in bytes. For a 256-bit size and a 48-byte
     * secret, the first 32 bytes are returned; a 20-byte secret throws; an exactly 32-byte secret
     * is returned as is.
     */
    public byte[] deriveKeyMaterial(EcKeyParams keyExchange, String str, byte[] bArr, byte[] bArr2, byte[] bArr3, byte[] bArr4, byte[] bArr5) throws CheckedCryptoException {
        byte[] concatenate = AsymmetricKeyEngine.concat(bArr, bArr2, bArr3, bArr4, bArr5);
        byte[] deriveSecretFor = deriveSecretFor(keyExchange, str, false, true, concatenate);
        int keySizeByName = ByteUtils.getKeySizeByName(str);
        int i = keySizeByName / 8;
        if (i > deriveSecretFor.length) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(6, ""));
        } else if (i == deriveSecretFor.length) {
            return deriveSecretFor;
        } else {
            byte[] bArr6 = new byte[i];
            System.arraycopy(deriveSecretFor, 0, bArr6, 0, i);
            return bArr6;
        }
    }

    /**
     * One-shot counterpart of verifyMessage: it uses the same name construction and the same
     * prefix rule for one algorithm, and for another algorithm with useEncoding 0 it converts the
     * DER result to raw form sized by curveId.
     */
    public byte[] signData(byte[] bArr, String str, boolean z) throws CheckedCryptoException {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ChallengeUtils.unscrambleWithKey("", 13 * 29));
            sb.append(this.algorithm);
            if (this.signature == null || !sb.toString().equals(this.signature.getAlgorithm())) {
                this.signature = Signature.getInstance(sb.toString(), ChallengeUtils.unscrambleWithKey("", -46));
            }
            // initSign runs on every call, so a Signature left in verify mode by another method is
            // reset before use.
            this.signature.initSign(this.privateKey);
            if (this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", 11))) {
                if (z) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 3));
                }
                this.signature.update(digestPrefix(str));
            }
            this.signature.update(bArr);
            byte[] sign = this.signature.sign();
            return this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", 6)) && this.useEncoding == 0 ? AsymmetricKeyEngine.derToRaw(sign, this.curveId) : sign;
        } catch (Exception e) {
            throw new CheckedCryptoException(e.getMessage());
        }
    }

    /**
     * Only the matching key algorithm is accepted. With z true, the transformation is built around
     * the digest name str, and the cipher is initialised in UNWRAP_MODE (4) with the private key.
     * When obj is given, an OAEPParameterSpec uses the mapped obj name as digest, the mapped str
     * for MGF1 and bArr2 as the label source. The wrapped bytes are unwrapped as a SECRET_KEY (3),
     * and the key's encoded bytes are returned.
     */
    public byte[] decryptKey(byte[] bArr, boolean z, byte[] bArr2, Object obj, String str) throws CheckedCryptoException {
        if (!this.algorithm.equals(ChallengeUtils.unscrambleText(5, ""))) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(159, ""));
        }
        if (z) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(ChallengeUtils.unscrambleText(20, ""));
                sb.append(str);
                sb.append(ChallengeUtils.unscrambleText(107, ""));
                String sb2 = sb.toString();
                Cipher cipher = this.cipher;
                if (cipher == null || !sb2.equals(cipher.getAlgorithm())) {
                    this.cipher = Cipher.getInstance(sb2, ChallengeUtils.unscrambleText(57, ""));
                }
                if (obj == null) {
                    // Without obj, the provider's default parameters for the transformation apply
                    // and bArr2 is ignored.
                    this.cipher.init(4, this.privateKey);
                } else {
                    this.cipher.init(4, this.privateKey, new OAEPParameterSpec(mapAlgorithmName(obj.toString()), ChallengeUtils.unscrambleText(-43, ""), new MGF1ParameterSpec(mapAlgorithmName(str)), new PSource.PSpecified(bArr2)));
                }
                return this.cipher.unwrap(bArr, ChallengeUtils.unscrambleText(102, ""), 3).getEncoded();
            } catch (Exception e) {
                throw new CheckedCryptoException(e.getMessage());
            }
        } else {
            try {
                // Without z, a fixed transformation is used and bArr2, obj and str are all
                // ignored.
                String transformation = ChallengeUtils.unscrambleText(-2, "");
                if (this.cipher == null || !transformation.equals(this.cipher.getAlgorithm())) {
                    this.cipher = Cipher.getInstance(transformation, ChallengeUtils.unscrambleText(43, ""));
                }
                Cipher cipher2 = this.cipher;
                cipher2.init(4, this.privateKey);
                return this.cipher.unwrap(bArr, ChallengeUtils.unscrambleText(5, ""), 3).getEncoded();
            } catch (Exception e2) {
                throw new CheckedCryptoException(e2.getMessage());
            }
        }
    }

    /**
     * Delegates to importKey, converting every exception to CheckedCryptoException and rethrowing
     * it undeclared, so callers need no throws clause.
     */
    public void setKeyObject(Object obj) {
        try {
            try {
                importKey(obj);
            } catch (Exception e) {
                throw new CheckedCryptoException(e.getMessage());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Completes the signature begun by initSignature and updateSignature. Signature.sign resets
     * the object to its state after initSign, so the same setup can sign again. The DER output is
     * converted to raw only for one algorithm and only when useEncoding is 0.
     */
    public byte[] finishSign() throws CheckedCryptoException {
        try {
            byte[] sign = this.signature.sign();
            if (this.algorithm.equals(ChallengeUtils.unscrambleWithKey("", -9)) && this.useEncoding == 0) {
                sign = AsymmetricKeyEngine.derToRaw(sign, this.curveId);
            }
            return sign;
        } catch (SignatureException e) {
            throw new CheckedCryptoException(e.getMessage());
        }
    }

    /**
     * Mirror of decryptKey: it requires the matching algorithm and initialises the cipher in
     * WRAP_MODE (3) with the public key. The same OAEP parameter choice applies when z is true.
     * The raw bytes bArr are wrapped as a SecretKeySpec under a fixed algorithm name, and the
     * wrapped bytes are returned.
     */
    public byte[] encryptKey(byte[] bArr, boolean z, byte[] bArr2, Object obj, String str) throws CheckedCryptoException {
        if (!this.algorithm.equals(ChallengeUtils.unscrambleText(61, ""))) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(675, ""));
        }
        if (z) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(ChallengeUtils.unscrambleText(152, ""));
                sb.append(str);
                sb.append(ChallengeUtils.unscrambleText(4, ""));
                String sb2 = sb.toString();
                Cipher cipher = this.cipher;
                if (cipher == null || !sb2.equals(cipher.getAlgorithm())) {
                    this.cipher = Cipher.getInstance(sb2, ChallengeUtils.unscrambleText(-50, ""));
                }
                if (obj == null) {
                    this.cipher.init(3, this.publicKey);
                } else {
                    this.cipher.init(3, this.publicKey, new OAEPParameterSpec(mapAlgorithmName(obj.toString()), ChallengeUtils.unscrambleText(71, ""), new MGF1ParameterSpec(mapAlgorithmName(str)), new PSource.PSpecified(bArr2)));
                }
                return this.cipher.wrap(new SecretKeySpec(bArr, ChallengeUtils.unscrambleText(143, "")));
            } catch (Exception e) {
                throw new CheckedCryptoException(e.getMessage());
            }
        } else {
            try {
                String transformation = ChallengeUtils.unscrambleText(169, "");
                if (this.cipher == null || !transformation.equals(this.cipher.getAlgorithm())) {
                    this.cipher = Cipher.getInstance(transformation, ChallengeUtils.unscrambleText(-2, ""));
                }
                Cipher cipher2 = this.cipher;
                cipher2.init(3, this.publicKey);
                return this.cipher.wrap(new SecretKeySpec(bArr, ChallengeUtils.unscrambleText(64, "")));
            } catch (Exception e2) {
                throw new CheckedCryptoException(e2.getMessage());
            }
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the original throwable, checked or not,
        // propagates unchanged. The declared RuntimeException return only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
