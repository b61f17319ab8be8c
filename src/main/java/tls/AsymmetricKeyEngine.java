/*
 * Holds one elliptic-curve key in the key field and runs the engine's instance operations against
 * it: key-pair generation, Ed25519 and Ed448 signing and verification, ECDSA over prime or binary
 * curves, shared secrets and the key derivations built on them. Callers set the public option
 * fields (signatureFormat, strict, reduceDigest, context, prehashed, signOnly) before calling
 * sign, verify, deriveSecret or deriveKdf, which dispatch on the key type to the EdDSA or ECDSA
 * routines. Keys enter through importKey, importEncodedKey or generateKeyPair, and checkKey and
 * checkPeerKey guard agreement and ECDSA. Big-number curve work goes through BigNum, CurveMath and
 * EncodedBlock, Edwards-curve work through MathOps, and hashing through BufferedCipher objects
 * from ByteUtils or a KeccakDigest. Entry points that catch Throwable pass it on unchanged through
 * sneakyThrow, so checked crypto exceptions leave them undeclared.
 */
package tls;

import app.codec.*;

import security.ByteUtils;

import crypto.BufferedCipher;
import crypto.CascadeCipherUtil;
import crypto.CheckedCryptoException;
import crypto.CipherArgumentException;
import crypto.CryptoException;
import crypto.EncodedBlock;
import crypto.KeyedBufferedCipher;
import util.ChallengeUtils;

/**
 * Engine state is per instance. key is the working key, and the other public fields are options
 * that the sign, verify and derive methods read at call time. Nothing resets them between calls,
 * so an option set once stays in force for every later operation on the same instance. For
 * example, leaving prehashed set after an EdDSA call still changes the next EdDSA call.
 */
public class AsymmetricKeyEngine extends KeySizeSpec {
    /**
     * Shared, non-final empty array. It is the initial context of every newly constructed
     * instance, the value exportKey returns when private material is requested from a key without
     * a secret, and the params fallback in deriveKdf.
     */
    public static byte[] emptyBytes;
    /**
     * Domain-separation prefix for Ed25519 context mode. It is absorbed first, before the
     * context-length prefix and the context bytes, both in signEdDsa's nonce and challenge hashes
     * and in verifyEdDsa's challenge hash. The bytes must be identical on both sides, or every
     * context-mode signature fails to verify.
     */
    public static final byte[] ed25519CtxDomain;
    /**
     * Domain-separation prefix for prehashed Ed25519. signEdDsa absorbs it before both its hashes,
     * and verifyEdDsa absorbs it before the challenge hash when prehashed is set.
     */
    public static final byte[] ed25519PhDomain;
    /**
     * Domain-separation prefix for Ed448 without prehashing. The inline Ed448 branch of signEdDsa
     * absorbs it before its nonce and challenge hashes, and the plain Ed448 branch of verifyEdDsa
     * absorbs it before the challenge hash.
     */
    public static final byte[] ed448Domain;
    /**
     * Domain-separation prefix for prehashed Ed448. signEd448 absorbs it in both of its hashes,
     * and signEdDsa calls that method only with prehash set. The prehashed Ed448 branch of
     * verifyEdDsa absorbs the same prefix.
     */
    public static final byte[] ed448PhDomain;
    /**
     * The key every instance method works on. generateKeyPair replaces the reference with a newly
     * built object, and importKey copies another key into this object. importEncodedKey and
     * setAlgorithm write single fields of the current object in place.
     */
    public EcKeyParams key = new EcKeyParams();
    /**
     * Chooses the ECDSA output of signEcdsa. 0 gives the raw concatenation of r and s at the
     * order's byte width and also lets reduceDigest apply. Any other value gives the output of
     * ByteUtils.encodeSignature, and the hash is then always truncated by a right shift.
     */
    public int signatureFormat = 0;
    /**
     * Passed unchanged to EcKeyParams.verify, both by checkKey for the engine's own key and by
     * importKey for a key being imported.
     */
    public boolean strict = false;
    /**
     * When set, a hash whose integer value is greater than the order is reduced against the order
     * instead of being shifted right. signEcdsa honours it only when signatureFormat is 0, and
     * verify honours it only for signatures that are not DER encoded.
     */
    public boolean reduceDigest = false;
    /**
     * EdDSA context bytes, limited to 255 bytes by checks in each path. For Ed25519 without
     * prehashing, a non-null, non-empty context selects context mode. The Ed448 paths and the
     * prehashed Ed25519 paths absorb the context however long it is and read its length directly,
     * so null works only on the non-prehashed Ed25519 paths.
     */
    public byte[] context = AsymmetricKeyEngine.emptyBytes;
    /**
     * Selects the prehashed EdDSA variants, whose message input must be exactly 64 bytes. sign and
     * verify reject Ed keys unless this flag is true, so the context and plain modes of signEdDsa
     * and verifyEdDsa run only when those methods are called directly.
     */
    public boolean prehashed = false;
    /**
     * When true, the computing methods refuse to work. verifyEdDsa and signEdDsa throw,
     * deriveSecret goes to deriveSecretRestricted, which always throws, and deriveKdf validates
     * its inputs and then throws. sign and verify throw for non-Ed keys, and generateKeyPair
     * throws when it would have to create a key.
     */
    public boolean signOnly = false;
    public byte[] keyData;

    static {
        ChallengeUtils.unscrambleText(48, "");
        emptyBytes = new byte[0];
        ed25519CtxDomain = new byte[]{};
        ed25519PhDomain = new byte[]{};
        ed448Domain = new byte[]{};
        ed448PhDomain = new byte[]{};
    }

    // Ed448 signature: R is written to signature[0..57), S to signature[57..113).
    public static void signEd448(byte[] message, int offset, int length, Boolean prehash, byte[] context,
            byte[] publicKey, byte[] privateKey, byte[] signature) throws CheckedCryptoException {
        // Both keys must be exactly 57 bytes and the output buffer exactly 114 bytes. A context
        // over 255 bytes is rejected. Each check throws before any hashing, so signature is left
        // untouched on failure.
        if (privateKey.length != 57 || publicKey.length != 57) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(3, ""));
        }
        if (context.length > 255) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(47, ""));
        }
        if (signature.length != 114) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(36, ""));
        }
        // point receives the commitment point. The single KeccakDigest is reused for every hash
        // below, and it is reset and its position set again before each new hash so earlier input
        // does not leak into the next one.
        AffinePoint448 point = new AffinePoint448();
        String flag = "";
        KeccakDigest digest;
        if (Integer.parseInt("") != 0) {
            point = null;
            digest = null;
        } else {
            digest = new KeccakDigest();
        }
        byte[] hashed;
        // With prehash set, exactly 64 bytes starting at offset are copied as the already-hashed
        // input, and any other length throws. Without prehash, the digest position is set to 512
        // and the message range is hashed into hashed.
        if (prehash) {
            if (length != 64) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(152, ""));
            }
            hashed = new byte[length];
            System.arraycopy(message, offset, hashed, 0, length);
        } else {
            digest.position = 512;
            hashed = digest.digestRange(message, offset, length);
        }
        // Clears the digest after the optional message hash so that the private-key hash starts
        // from an empty state.
        digest.reset();
        int step;
        if (Integer.parseInt("") != 0) {
            flag = "";
            step = 6;
        } else {
            digest.position = 912;
            flag = "";
            step = 9;
        }
        byte[] scalarHash;
        if (step != 0) {
            // Hashes the 57-byte private key. Bytes 0 to 56 of the result become the secret scalar
            // after clamping, and bytes 57 to 113 are absorbed into the nonce hash further down.
            // The digest output therefore has to be at least 114 bytes long.
            scalarHash = digest.digestRange(privateKey, 0, 57);
            step = 0;
            flag = "";
        } else {
            step += 4;
            scalarHash = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 14;
            scalarHash = null;
        } else {
            // Clamping: clearing the two low bits of byte 0 makes the scalar a multiple of 4, and
            // the top bit of byte 55 is set next. For example, a first byte of 0x37 becomes 0x34,
            // and a byte 55 of 0x12 becomes 0x92.
            scalarHash[0] &= 0xfc;
            step += 6;
            flag = "";
        }
        if (step != 0) {
            scalarHash[55] |= 0x80;
            step = 0;
            flag = "";
        } else {
            step += 6;
        }
        int[] scalar;
        if (Integer.parseInt(flag) != 0) {
            step += 15;
            scalar = null;
        } else {
            scalar = new int[14];
            step += 3;
            flag = "";
        }
        if (step != 0) {
            // Reads the clamped hash bytes into the 14-limb scalar array. The return value is not
            // checked here, whereas verifyEdDsa treats a result of 0 from the same call as a
            // rejected signature.
            MathOps.decodeScalar448(scalar, scalarHash);
            step = 0;
            flag = "";
        } else {
            step += 6;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 15;
        } else {
            digest.reset();
            step += 4;
            flag = "";
        }
        if (step != 0) {
            // Second use of the digest, for the nonce. It gets the same position setting as the
            // private-key hash so that the nonce hash has the same output size.
            digest.position = 912;
            step = 0;
            flag = "";
        } else {
            step += 5;
        }
        int prefixLength;
        if (Integer.parseInt(flag) != 0) {
            step += 11;
            prefixLength = 1;
        } else {
            byte[] domain = AsymmetricKeyEngine.ed448PhDomain;
            // Starts the nonce hash with the domain prefix. The count returned by transformInto is
            // overwritten right away by the context length, so only the bytes it absorbs matter.
            prefixLength = digest.transformInto(domain, 0, domain.length, domain, 0);
            step += 2;
            flag = "";
        }
        if (step != 0) {
            prefixLength = context.length;
            step = 0;
            flag = "";
        } else {
            step += 12;
        }
        byte[] lengthPrefix;
        if (Integer.parseInt(flag) != 0) {
            step += 11;
            lengthPrefix = null;
        } else {
            // The context length is encoded by Base64Codec.intToMinBytes and absorbed.
            // lengthPrefix is kept so the challenge hash can absorb exactly the same bytes again.
            lengthPrefix = Base64Codec.intToMinBytes(prefixLength);
            digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
            step += 3;
            flag = "";
        }
        if (step != 0) {
            digest.transformInto(context, 0, context.length, context, 0);
            step = 0;
            flag = "";
        } else {
            step += 14;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 13;
        } else {
            // Absorbs bytes 57 to 113 of the private-key hash as the secret nonce prefix. The
            // nonce therefore depends only on the key and the message, and equal inputs give equal
            // signatures without any random source.
            digest.transformInto(scalarHash, 57, 57, scalarHash, 57);
            step += 8;
            flag = "";
        }
        byte[] nonceHash;
        if (step != 0) {
            // Absorbs the message hash and finishes. The nonce bytes are then taken from
            // ByteUtils.getEncodedKey, replacing the array that transform returned.
            nonceHash = digest.transform(hashed, 0, hashed.length);
            step = 0;
            flag = "";
        } else {
            step += 5;
            nonceHash = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 6;
        } else {
            nonceHash = ByteUtils.getEncodedKey(digest);
            step += 10;
            flag = "";
        }
        int[] nonce;
        if (step != 0) {
            nonce = new int[14];
            step = 0;
            flag = "";
        } else {
            step += 6;
            nonce = null;
            nonceHash = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 8;
            nonce = null;
        } else {
            // Reduces the whole nonce hash, at whatever length getEncodedKey returned, into the
            // 14-limb nonce scalar.
            MathOps.reduceScalar448(nonce, nonceHash, nonceHash.length);
            step += 12;
            flag = "";
        }
        if (step != 0) {
            // Computes the commitment as nonce times the base point and writes its 57-byte
            // encoding into signature, where the challenge hash reads it back.
            MathOps.scalarMultBase448(point, nonce);
            step = 0;
            flag = "";
        } else {
            step += 11;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 6;
        } else {
            MathOps.encodePoint448(signature, point);
            step += 14;
            flag = "";
        }
        if (step != 0) {
            // Challenge hash: a fresh digest state, the same domain prefix, length prefix and
            // context, then the commitment bytes, the public key and the message hash, in that
            // order. verifyEdDsa absorbs the same sequence, so reordering any step on one side
            // breaks verification.
            digest.reset();
            digest.position = 912;
            step = 0;
            flag = "";
        } else {
            step += 4;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 8;
        } else {
            byte[] domain = AsymmetricKeyEngine.ed448PhDomain;
            digest.transformInto(domain, 0, domain.length, domain, 0);
            step += 8;
            flag = "";
        }
        if (step != 0) {
            digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
            step = 0;
            flag = "";
        } else {
            step += 9;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 4;
        } else {
            digest.transformInto(context, 0, context.length, context, 0);
            step += 10;
            flag = "";
        }
        if (step != 0) {
            digest.transformInto(signature, 0, 57, signature, 0);
            step = 0;
            flag = "";
        } else {
            step += 13;
        }
        BufferedCipher cipher;
        if (Integer.parseInt(flag) != 0) {
            step += 12;
            cipher = digest;
        } else {
            cipher = digest;
            digest.transformInto(publicKey, 0, 57, publicKey, 0);
            step += 13;
            flag = "";
        }
        byte[] challengeHash;
        if (step != 0) {
            // cipher is the same digest object under its BufferedCipher type. Its result is again
            // read through getEncodedKey, not from the return of transform.
            challengeHash = cipher.transform(hashed, 0, hashed.length);
            step = 0;
            flag = "";
        } else {
            step += 13;
            challengeHash = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 12;
        } else {
            challengeHash = ByteUtils.getEncodedKey(cipher);
            step += 2;
            flag = "";
        }
        int[] challenge;
        if (step != 0) {
            challenge = new int[14];
            step = 0;
            flag = "";
        } else {
            step += 14;
            challenge = null;
            challengeHash = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 6;
            challenge = null;
        } else {
            // Reduces the full challenge hash into a 14-limb scalar, the same way the nonce was
            // reduced.
            MathOps.reduceScalar448(challenge, challengeHash, challengeHash.length);
            step += 11;
            flag = "";
        }
        if (step != 0) {
            // Combines nonce, challenge and the secret scalar, each 14 limbs, and leaves the
            // result in nonce. That result is the second half of the signature and is encoded
            // next. The trailing -1 is passed through to MathOps.mulAddScalar448 unchanged.
            MathOps.mulAddScalar448(nonce, 14, challenge, 14, scalar, 14, -1);
            step = 0;
            flag = "";
        } else {
            step += 5;
        }
        byte[] encodedS;
        if (Integer.parseInt(flag) != 0) {
            step += 14;
            encodedS = null;
        } else {
            // The scalar is encoded into 56 bytes and copied to signature[57..113). Byte 113 is
            // then set to zero, which verifyEdDsa requires before it decodes anything.
            encodedS = new byte[56];
            step += 15;
        }
        if (step != 0) {
            MathOps.encodeScalar448(encodedS, nonce, 56);
        }
        if (Integer.parseInt(flag) == 0) {
            System.arraycopy(encodedS, 0, signature, 57, 56);
        }
        signature[113] = 0;
    }

    /**
     * Hashes prefix, secret and data with an algorithm chosen by type and returns the result.
     * Types 0 to 6 resolve a BufferedCipher through ByteUtils.lookupKeySpec, types 7 to 11 through
     * lookupCipher, and any other type falls back to lookupKeySpec with name index -2. Every name
     * comes from ChallengeUtils.unscrambleText. deriveSecretDirect passes its nonce as prefix, the
     * shared secret as secret, its mixer bytes as data and strmGroup as macKey. prefix, secret and
     * data have their lengths read directly, so none of them may be null.
     */
    public static byte[] deriveKey(int type, byte[] prefix, byte[] secret, byte[] data, byte[] macKey) {
        String nameSeed = null;
        int nameIndex = 1;
        BufferedCipher cipher;
        switch (type) {
            case 0:
                if (Integer.parseInt("") == 0) {
                    nameIndex = 3843;
                    nameSeed = "";
                }
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(nameIndex, nameSeed));
                break;
            case 1:
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(30, ""));
                break;
            case 2:
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(4, ""));
                break;
            case 3:
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(1479, ""));
                break;
            case 4:
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(86, ""));
                break;
            case 5:
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(57, ""));
                break;
            case 6:
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(6, ""));
                break;
            case 7:
                cipher = ByteUtils.lookupCipher(ChallengeUtils.unscrambleText(897, ""));
                break;
            case 8:
                cipher = ByteUtils.lookupCipher(ChallengeUtils.unscrambleText(114, ""));
                break;
            case 9:
                cipher = ByteUtils.lookupCipher(ChallengeUtils.unscrambleText(15, ""));
                break;
            case 10:
                cipher = ByteUtils.lookupCipher(ChallengeUtils.unscrambleText(6, ""));
                break;
            case 11:
                if (Integer.parseInt("") == 0) {
                    nameIndex = 243;
                    nameSeed = "";
                }
                cipher = ByteUtils.lookupCipher(ChallengeUtils.unscrambleText(nameIndex, nameSeed));
                break;
            default:
                cipher = ByteUtils.lookupKeySpec(ChallengeUtils.unscrambleText(-2, ""));
                break;
        }
        int step = 11;
        // Only the lookupCipher types receive macKey. The cast assumes that the object returned
        // for them is a KeyedBufferedCipher, and it throws ClassCastException if it is not.
        if (type >= 7 && type <= 11) {
            ((KeyedBufferedCipher) cipher).setIv(macKey);
        }
        // Absorption order is prefix, then secret, then data. Changing the order changes every
        // derived key.
        cipher.transformInto(prefix, 0, prefix.length, prefix, 0);
        if (Integer.parseInt("") != 0) {
            step = 8;
        } else {
            cipher.transformInto(secret, 0, secret.length, secret, 0);
        }
        if (step != 0) {
            // data is absorbed by transform, whose return value is discarded. The derived bytes
            // are read from ByteUtils.getEncodedKey on the same object.
            cipher.transform(data, 0, data.length);
        }
        return ByteUtils.getEncodedKey(cipher);
    }

    // Converts a DER signature into the fixed-size r || s form; other input is returned unchanged.
    public static byte[] derToRaw(byte[] signature, int algorithm) {
        // ByteUtils.parseDerKeys splits a DER signature into keyBytes, used as r, and ivBytes,
        // used as s. When it returns false, the input is treated as already raw and handed back as
        // the same array.
        KeyIvPair pair = new KeyIvPair();
        if (!ByteUtils.parseDerKeys(signature, pair)) {
            return signature;
        }
        // size is the width of one integer for the algorithm, taken from EcKeyParams.sizeOf. Both
        // integers go through padTo before joining, so when padTo returns size bytes, s starts at
        // offset size. For example, with size 32 the result is 64 bytes, with s starting at index
        // 32.
        int size = EcKeyParams.sizeOf(algorithm);
        int sLength = 1;
        String flag = "";
        int step;
        if (Integer.parseInt("") != 0) {
            step = 14;
            flag = "";
            size = 1;
        } else {
            pair.keyBytes = EcKeyParams.padTo(pair.keyBytes, size);
            flag = "";
            step = 2;
        }
        if (step != 0) {
            pair.ivBytes = EcKeyParams.padTo(pair.ivBytes, size);
            flag = "";
            step = 0;
        } else {
            step += 13;
        }
        int rLength;
        if (Integer.parseInt(flag) != 0) {
            step += 6;
            rLength = 1;
        } else {
            rLength = pair.keyBytes.length;
            step += 4;
            flag = "";
        }
        if (step != 0) {
            sLength = pair.ivBytes.length;
            flag = "";
            step = 0;
        } else {
            step += 12;
        }
        byte[] missing = null;
        byte[] result;
        if (Integer.parseInt(flag) != 0) {
            step += 9;
            result = null;
        } else {
            // The result length is the sum of the two padded lengths, so it follows whatever padTo
            // returned rather than twice size.
            result = new byte[rLength + sLength];
            step += 11;
        }
        byte[] rBytes;
        if (step != 0) {
            rBytes = pair.keyBytes;
            flag = "";
            step = 0;
        } else {
            step += 12;
            rBytes = null;
        }
        if (Integer.parseInt(flag) == 0) {
            System.arraycopy(rBytes, 0, result, 0, pair.keyBytes.length);
        }
        step += 10;
        // s is copied directly after r, at offset keyBytes.length, with no separator or length
        // field between them.
        System.arraycopy(step != 0 ? pair.ivBytes : missing, 0, result, pair.keyBytes.length, pair.ivBytes.length);
        return result;
    }

    /**
     * Returns the raw shared secret between privateKey and the peer's public key. A type5 peer
     * goes through MathOps.x25519 into 32 bytes and a type6 peer through x448 into 56 bytes, both
     * using peerKey.encoded. Any other peer uses the curve from peerKey.getParams(). Its point
     * (pointA, pointB) is multiplied by the private scalar, and only the x coordinate is returned,
     * trimmed to the field's byte length.
     */
    public static byte[] computeSharedSecret(byte[] privateKey, EcKeyParams peerKey, boolean applyCofactor)
            throws CheckedCryptoException {
        if (peerKey.isType5()) {
            byte[] shared = new byte[32];
            MathOps.x25519(privateKey, peerKey.encoded, shared);
            return shared;
        }
        if (peerKey.isType6()) {
            byte[] shared = new byte[56];
            MathOps.x448(privateKey, peerKey.encoded, shared);
            return shared;
        }
        // The curve parameters come from the peer key, not from this engine's key. The callers in
        // this class run checkPeerKey first, so both keys have the same algorithm number.
        EncodedBlock params = peerKey.getParams();
        String flag = "";
        int step;
        byte[] peerPointA;
        if (Integer.parseInt("") != 0) {
            flag = "";
            step = 11;
            params = null;
            peerPointA = null;
        } else {
            peerPointA = peerKey.pointA;
            step = 15;
            flag = "";
        }
        byte[] peerPointB;
        if (step != 0) {
            peerPointB = peerKey.pointB;
            flag = "";
            step = 0;
        } else {
            step += 7;
            peerPointB = peerPointA;
            peerPointA = null;
        }
        byte[] orderBytes;
        if (Integer.parseInt(flag) != 0) {
            step += 4;
            orderBytes = null;
        } else {
            orderBytes = params.order;
            step += 4;
            flag = "";
        }
        byte[] modulusBytes;
        if (step != 0) {
            modulusBytes = params.modulus;
            flag = "";
            step = 0;
        } else {
            step += 9;
            modulusBytes = null;
        }
        byte[] coefABytes;
        if (Integer.parseInt(flag) != 0) {
            step += 13;
            coefABytes = null;
        } else {
            coefABytes = params.coefA;
            step += 14;
            flag = "";
        }
        byte[] coefBBytes;
        if (step != 0) {
            coefBBytes = params.coefB;
            flag = "";
            step = 0;
        } else {
            step += 11;
            coefBBytes = null;
        }
        int reductionParam;
        if (Integer.parseInt(flag) != 0) {
            step += 12;
            reductionParam = 1;
        } else {
            reductionParam = params.reductionParam;
            step += 9;
            flag = "";
        }
        int fieldType;
        if (step != 0) {
            fieldType = params.fieldType;
            flag = "";
            step = 0;
        } else {
            step += 14;
            fieldType = 1;
        }
        BigNum current;
        if (Integer.parseInt(flag) != 0) {
            step += 10;
            current = null;
        } else {
            // Each BigNum below is a separate work object. current is repeatedly handed to the
            // next named variable and replaced by a fresh one, so peerX, peerY, coefA, coefB,
            // order, modulus and scalar never share storage. Sharing would corrupt the scalar
            // multiplication.
            current = new BigNum();
            step += 4;
            flag = "";
        }
        BigNum peerX;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            peerX = current;
            current = next;
            step = 0;
        } else {
            step += 9;
            peerX = null;
        }
        int tailStep = 6;
        BigNum peerY;
        if (Integer.parseInt(flag) != 0) {
            step += 9;
            peerY = null;
        } else {
            BigNum next = new BigNum();
            step += 6;
            peerY = current;
            current = next;
            flag = "";
        }
        BigNum coefA;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            coefA = current;
            current = next;
            step = 0;
        } else {
            step += 10;
            coefA = null;
        }
        BigNum coefB;
        if (Integer.parseInt(flag) != 0) {
            step += 10;
            coefB = null;
        } else {
            BigNum next = new BigNum();
            step += 6;
            coefB = current;
            current = next;
            flag = "";
        }
        BigNum order;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            order = current;
            current = next;
            step = 0;
        } else {
            step += 8;
            order = null;
        }
        BigNum modulus;
        if (Integer.parseInt(flag) != 0) {
            step += 13;
            modulus = null;
        } else {
            BigNum next = new BigNum();
            step += 7;
            modulus = current;
            current = next;
            flag = "";
        }
        BigNum scalar;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            scalar = current;
            current = next;
            step = 0;
        } else {
            step += 7;
            scalar = null;
        }
        // current receives the x coordinate of the shared point, resultY its y coordinate.
        BigNum resultY;
        if (Integer.parseInt(flag) != 0) {
            step += 15;
            resultY = current;
            current = null;
        } else {
            resultY = new BigNum();
            step += 5;
            flag = "";
        }
        if (step != 0) {
            // Loads the peer coordinates, the order, the private scalar, the modulus and both
            // curve coefficients from their byte strings into the BigNum objects. Unlike
            // signEcdsa, this method does not route them through EncodedBlock.prepareBuffer.
            BigNum.fromBytesRange(peerPointA, 0, peerPointA.length, peerX);
            flag = "";
            step = 0;
        } else {
            step += 9;
            resultY = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 11;
        } else {
            BigNum.fromBytesRange(peerPointB, 0, peerPointB.length, peerY);
            step += 9;
            flag = "";
        }
        if (step != 0) {
            BigNum.fromBytesRange(orderBytes, 0, orderBytes.length, order);
            flag = "";
            step = 0;
        } else {
            step += 15;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 14;
        } else {
            BigNum.fromBytesRange(privateKey, 0, privateKey.length, scalar);
            step += 15;
            flag = "";
        }
        if (step != 0) {
            BigNum.fromBytesRange(modulusBytes, 0, modulusBytes.length, modulus);
            flag = "";
        }
        if (Integer.parseInt(flag) == 0) {
            BigNum.fromBytesRange(coefABytes, 0, coefABytes.length, coefA);
        }
        BigNum.fromBytesRange(coefBBytes, 0, coefBBytes.length, coefB);
        // The scalar is enlarged by repeatedly adding its original value only when applyCofactor
        // is set and the curve's cofactor is above 1. Every call in this class passes false, so in
        // practice the plain private scalar is used.
        if (applyCofactor && params.cofactor > 1) {
            BigNum original = new BigNum();
            BigNum.copyFrom(original, scalar);
            for (int i = 2; i < params.cofactor; i++) {
                BigNum.add(scalar, original, scalar);
            }
        }
        // Field type 24577 selects prime-field scalar multiplication and 24578 selects
        // binary-field multiplication. Any other value throws CheckedCryptoException. The binary
        // routine also takes coefB, while the prime routine uses only coefA.
        if (fieldType == 24577) {
            CurveMath.scalarMultiplyPrime(peerX, peerY, modulus, coefA, scalar, reductionParam, current, resultY);
        } else {
            if (fieldType != 24578) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(185, ""));
            }
            CurveMath.scalarMultiplyBinary(peerX, peerY, coefA, coefB, modulus, scalar, reductionParam, current,
                    resultY);
        }
        // current.length counts 32-bit limbs, so toBytes is asked for four bytes per limb. This
        // can be more than the field needs, and the excess is trimmed below.
        int wordCount = current.length;
        byte[] shared = CurveMath.toBytes(current, Integer.parseInt("") != 0 ? 1 : wordCount * 4);
        int fieldLength;
        if (Integer.parseInt("") != 0) {
            flag = "";
            fieldLength = 1;
            shared = null;
        } else {
            // Field byte length: binary fields use params.fieldBits and prime fields the bit
            // length of the modulus, rounded up by (+7) >>> 3. For example, a 521-bit prime gives
            // 528 >>> 3 = 66 bytes.
            fieldLength = params.fieldType == 24578 ? params.fieldBits : EncodedBlock.bitLength(params.modulus);
            tailStep = 5;
        }
        int roundUp;
        if (tailStep != 0) {
            roundUp = 7;
        } else {
            roundUp = 0;
        }
        if (Integer.parseInt(flag) == 0) {
            fieldLength = fieldLength + roundUp >>> 3;
        }
        // When the limb-based encoding is longer than the field, only its last fieldLength bytes
        // are kept. For example, a 17-limb x gives 68 bytes, of which the final 66 are kept for a
        // 521-bit field. A shorter encoding is returned as it is, without padding.
        if (shared.length > fieldLength) {
            byte[] trimmed = new byte[fieldLength];
            System.arraycopy(shared, shared.length - fieldLength, trimmed, 0, fieldLength);
            return trimmed;
        }
        return shared;
    }

    /**
     * Joins up to five arrays into one new array in argument order. first, second and third must
     * be non-null, while fourth and fifth may be null and are then skipped. For example, lengths
     * 32, 32, 10, null and 4 give a 78-byte array with third at offset 64 and fifth at offset 74.
     */
    public static byte[] concat(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        int length = first.length;
        String flag = "";
        // The total length is computed once, before anything is copied, so each copy below only
        // fills its slot in an array of the right size.
        int offset = (Integer.parseInt("") == 0 ? length + second.length : length) + third.length
                + (fourth != null ? fourth.length : 0) + (fifth != null ? fifth.length : 0);
        byte[] result;
        int step;
        if (Integer.parseInt("") != 0) {
            result = null;
            flag = "";
            step = 15;
        } else {
            result = new byte[offset];
            step = 3;
            flag = "";
        }
        if (step != 0) {
            System.arraycopy(first, 0, result, 0, first.length);
            flag = "";
            offset = 0;
            step = 0;
        } else {
            step += 4;
        }
        int parsed = Integer.parseInt(flag);
        int previous = 1;
        int partLength;
        int start;
        if (parsed != 0) {
            step += 13;
            partLength = 1;
            start = 1;
        } else {
            partLength = first.length;
            step += 4;
            start = offset;
        }
        if (step != 0) {
            // second starts where first ends, at offset first.length.
            offset = start + partLength;
            System.arraycopy(second, 0, result, offset, second.length);
            step = 0;
        } else {
            step += 15;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 15;
            partLength = 1;
        } else {
            partLength = second.length;
            step += 9;
            previous = offset;
        }
        if (step != 0) {
            // third starts after first and second, at the sum of their lengths.
            offset = previous + partLength;
            System.arraycopy(third, 0, result, offset, third.length);
        }
        // position tracks the running write offset for the two optional parts, so a null fourth
        // leaves fifth directly after third.
        int position = offset + third.length;
        if (fourth != null) {
            System.arraycopy(fourth, 0, result, position, fourth.length);
            position += fourth.length;
        }
        if (fifth != null) {
            System.arraycopy(fifth, 0, result, position, fifth.length);
        }
        return result;
    }

    // Splits a raw r || s signature in half and encodes it.
    public static byte[] rawToDer(byte[] signature) {
        // r takes the first length / 2 bytes and s the next length / 2 bytes. With an odd length
        // the last byte is not copied; for example, 65 bytes give two 32-byte halves, and byte 64
        // does not appear in the output.
        int length = signature.length;
        byte[] sPart = null;
        String flag;
        byte[] rPart;
        int step;
        if (Integer.parseInt("") != 0) {
            step = 5;
            flag = "";
            rPart = null;
        } else {
            rPart = new byte[length / 2];
            flag = "";
            step = 10;
        }
        int halfLength;
        if (step != 0) {
            halfLength = rPart.length;
            flag = "";
            step = 0;
        } else {
            step += 14;
            rPart = null;
            halfLength = 1;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 4;
        } else {
            sPart = new byte[halfLength];
            System.arraycopy(signature, 0, rPart, 0, rPart.length);
            step += 3;
        }
        if (step != 0) {
            System.arraycopy(signature, rPart.length, sPart, 0, sPart.length);
        }
        // ByteUtils.encodeSignature builds the encoded form from the two halves. It is the
        // counterpart of the parseDerKeys step in derToRaw.
        return ByteUtils.encodeSignature(rPart, sPart);
    }

    /**
     * Returns a copy of the engine key and generates the key first if it has no public points. The
     * copy contains private material only when includePrivate is true, while key itself keeps its
     * private parts in either case. Any failure, checked or unchecked, is passed on unchanged
     * through sneakyThrow.
     */
    public EcKeyParams generateKeyPair(boolean includePrivate) {
        try {
            // A key is generated only when the current key has no points. An imported or earlier
            // generated key is reused, so repeated calls return copies of the same pair.
            if (!key.hasPoints()) {
                // With signOnly set, no key is created. isType012 keys get a CryptoException with
                // code 702, and other keys get a CryptoException without a code.
                if (signOnly) {
                    if (key.isType012()) {
                        throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("", 3));
                    }
                    throw new CryptoException(ChallengeUtils.unscrambleText(181, ""));
                }
                int algorithm = key.algorithm;
                int step = 14;
                int index = 1;
                String flag = "";
                byte high = 0;
                EcKeyParams generated;
                // Algorithms other than 0, 1 and 2 take the fixed-size path: random private bytes
                // of getSize length, clamped for type5 and type6 keys, then a public encoding from
                // one of the EcKeyParams.computeCurve routines. Algorithms 0, 1 and 2 take the
                // curve-parameter path further down.
                if (algorithm != 0 && algorithm != 1 && algorithm != 2) {
                    generated = new EcKeyParams();
                    int stage;
                    if (Integer.parseInt("") != 0) {
                        stage = 11;
                        flag = "";
                        generated = null;
                    } else {
                        // The requested algorithm is copied into the new object before getSize and
                        // the isType checks are read from it.
                        generated.algorithm = algorithm;
                        stage = 12;
                        flag = "";
                    }
                    int size;
                    if (stage != 0) {
                        size = generated.getSize();
                        flag = "";
                        stage = 0;
                    } else {
                        stage += 4;
                        size = 1;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        stage += 11;
                    } else {
                        // input receives the private bytes and encoded the public bytes, both
                        // getSize long. The computeCurve routines fill encoded from input.
                        generated.input = new byte[size];
                        stage += 2;
                    }
                    if (stage != 0) {
                        generated.encoded = new byte[size];
                    }
                    // Every private byte comes from ByteUtils.fillRandomRange. The clamping below
                    // then changes only bytes 0 and 31, or bytes 0 and 55.
                    ByteUtils.fillRandomRange(generated.input, 0, generated.input.length);
                    if (generated.isType5()) {
                        // Clamp the 32-byte private scalar.
                        byte[] input = generated.input;
                        byte low;
                        if (Integer.parseInt("") != 0) {
                            step = 12;
                            flag = "";
                            low = 0;
                        } else {
                            low = input[0];
                            index = 0;
                            flag = "";
                        }
                        if (step != 0) {
                            // Byte 0 loses its three low bits, making the scalar a multiple of 8.
                            // For example, 0xFF becomes 0xF8 and 0x07 becomes 0x00.
                            low &= 0xf8;
                            flag = "";
                            stage = 0;
                        } else {
                            stage = step + 5;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            stage += 8;
                        } else {
                            input[index] = low;
                            input = generated.input;
                            stage += 7;
                            flag = "";
                        }
                        int lastIndex = 31;
                        byte top;
                        int topIndex;
                        if (stage != 0) {
                            top = input[31];
                            topIndex = 31;
                            flag = "";
                            stage = 0;
                        } else {
                            stage += 6;
                            topIndex = 0;
                            top = 0;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            stage += 4;
                        } else {
                            // Byte 31 gets bit 6 set and is written back. It is then read again
                            // and its top bit cleared, so 0xFF ends as 0x7F and 0x00 ends as 0x40.
                            top |= 0x40;
                            stage += 2;
                        }
                        if (stage != 0) {
                            input[topIndex] = top;
                            input = generated.input;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            lastIndex = 0;
                        } else {
                            high = input[31];
                        }
                        input[lastIndex] = (byte) (high & 0x7f);
                    } else if (generated.isType6()) {
                        // Clamp the 56-byte private scalar.
                        byte[] input = generated.input;
                        byte low;
                        if (Integer.parseInt("") != 0) {
                            stage = 12;
                            flag = "";
                            low = 0;
                        } else {
                            low = input[0];
                            index = 0;
                            stage = 9;
                        }
                        if (stage != 0) {
                            // Byte 0 loses its two low bits, so 0xFF becomes 0xFC, and byte 55
                            // then gains its top bit, so 0x00 becomes 0x80. No other byte of the
                            // 56 changes.
                            low &= 0xfc;
                            stage = 0;
                        } else {
                            stage += 8;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            stage += 4;
                        } else {
                            input[index] = low;
                            input = generated.input;
                            stage += 12;
                        }
                        int topIndex;
                        if (stage != 0) {
                            high = input[55];
                            topIndex = 55;
                        } else {
                            topIndex = 0;
                        }
                        input[topIndex] = (byte) (high | 0x80);
                    }
                    // The public value is computed from the private bytes: type3 uses
                    // computeCurve32, type4 computeCurve57, type5 computeCurveRaw32 and type6
                    // computeCurve56. Any other algorithm that reaches this path throws before key
                    // is replaced.
                    if (generated.isType3()) {
                        EcKeyParams.computeCurve32(generated.input, generated.encoded);
                    } else if (generated.isType4()) {
                        EcKeyParams.computeCurve57(generated.input, generated.encoded);
                    } else if (generated.isType5()) {
                        EcKeyParams.computeCurveRaw32(generated.input, generated.encoded);
                    } else {
                        if (!generated.isType6()) {
                            throw new CryptoException(ChallengeUtils.unscrambleWithKey("", 49));
                        }
                        EcKeyParams.computeCurve56(generated.input, generated.encoded);
                    }
                } else {
                    generated = new EcKeyParams();
                    int stage;
                    if (Integer.parseInt("") != 0) {
                        stage = 12;
                        flag = "";
                        generated = null;
                    } else {
                        generated.algorithm = algorithm;
                        stage = 10;
                        flag = "";
                    }
                    EncodedBlock params;
                    if (stage != 0) {
                        // Curve path: getParams supplies the modulus, order, generator and
                        // coefficients, and all of them are loaded into separate BigNum objects
                        // chained through current, so none of them share storage.
                        params = generated.getParams();
                        flag = "";
                        stage = 0;
                    } else {
                        stage += 8;
                        params = null;
                    }
                    BigNum current;
                    if (Integer.parseInt(flag) != 0) {
                        stage += 8;
                        current = null;
                    } else {
                        current = new BigNum();
                        stage += 4;
                        flag = "";
                    }
                    BigNum generatorX;
                    if (stage != 0) {
                        BigNum next = new BigNum();
                        flag = "";
                        generatorX = current;
                        current = next;
                        stage = 0;
                    } else {
                        stage += 10;
                        generatorX = null;
                    }
                    BigNum generatorY;
                    if (Integer.parseInt(flag) != 0) {
                        stage += 8;
                        generatorY = null;
                    } else {
                        BigNum next = new BigNum();
                        stage += 15;
                        generatorY = current;
                        current = next;
                        flag = "";
                    }
                    BigNum coefA;
                    if (stage != 0) {
                        BigNum next = new BigNum();
                        flag = "";
                        coefA = current;
                        current = next;
                        stage = 0;
                    } else {
                        stage += 4;
                        coefA = null;
                    }
                    BigNum coefB;
                    if (Integer.parseInt(flag) != 0) {
                        stage += 10;
                        coefB = null;
                    } else {
                        BigNum next = new BigNum();
                        stage += 3;
                        flag = "";
                        coefB = current;
                        current = next;
                    }
                    BigNum order;
                    if (stage != 0) {
                        BigNum next = new BigNum();
                        flag = "";
                        order = current;
                        current = next;
                        stage = 0;
                    } else {
                        stage += 8;
                        order = null;
                    }
                    BigNum modulus;
                    if (Integer.parseInt(flag) != 0) {
                        stage += 11;
                        modulus = null;
                    } else {
                        BigNum next = new BigNum();
                        stage += 12;
                        flag = "";
                        modulus = current;
                        current = next;
                    }
                    BigNum privateScalar;
                    if (stage != 0) {
                        BigNum next = new BigNum();
                        flag = "";
                        privateScalar = current;
                        current = next;
                        stage = 0;
                    } else {
                        stage += 7;
                        privateScalar = null;
                    }
                    BigNum publicX;
                    if (Integer.parseInt(flag) != 0) {
                        stage += 14;
                        publicX = null;
                    } else {
                        BigNum next = new BigNum();
                        stage += 7;
                        flag = "";
                        publicX = current;
                        current = next;
                    }
                    BigNum publicY;
                    if (stage != 0) {
                        BigNum next = new BigNum();
                        flag = "";
                        publicY = current;
                        current = next;
                        stage = 0;
                    } else {
                        stage += 5;
                        publicY = null;
                    }
                    byte[] modulusBytes;
                    if (Integer.parseInt(flag) != 0) {
                        stage += 5;
                        modulusBytes = null;
                        current = null;
                    } else {
                        modulusBytes = params.modulus;
                        stage += 8;
                        flag = "";
                    }
                    byte[] modulusRef;
                    int offset;
                    if (stage != 0) {
                        modulusRef = params.modulus;
                        flag = "";
                        offset = 0;
                        stage = 0;
                    } else {
                        stage += 8;
                        offset = 1;
                        modulusRef = null;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        stage += 12;
                    } else {
                        // The modulus and the order are read directly from their bytes. The
                        // generator coordinates and both coefficients go through
                        // EncodedBlock.prepareBuffer with the modulus as its second argument,
                        // which is how signEcdsa and verify load them too.
                        BigNum.fromBytesRange(modulusBytes, offset, modulusRef.length, modulus);
                        stage += 3;
                        flag = "";
                    }
                    byte[] orderBytes;
                    if (stage != 0) {
                        orderBytes = params.order;
                        flag = "";
                        stage = 0;
                    } else {
                        stage += 13;
                        orderBytes = null;
                    }
                    int orderLength;
                    int orderOffset;
                    if (Integer.parseInt(flag) != 0) {
                        stage += 4;
                        orderLength = 1;
                        orderOffset = 1;
                    } else {
                        orderLength = params.order.length;
                        stage += 8;
                        orderOffset = 0;
                    }
                    if (stage != 0) {
                        BigNum.fromBytesRange(orderBytes, orderOffset, orderLength, order);
                        orderBytes = params.generatorX;
                        flag = "";
                        stage = 0;
                    } else {
                        stage += 8;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        stage += 9;
                    } else {
                        EncodedBlock.prepareBuffer(orderBytes, modulus, generatorX);
                        stage += 4;
                    }
                    if (stage != 0) {
                        EncodedBlock.prepareBuffer(params.generatorY, modulus, generatorY);
                    }
                    EncodedBlock.prepareBuffer(params.coefA, modulus, coefA);
                    EncodedBlock.prepareBuffer(params.coefB, modulus, coefB);
                    // Draws as many random limbs as the order has, reduces them against the order,
                    // and retries while the result is zero. The private scalar is therefore never
                    // zero.
                    do {
                        BigNum.setRandom(current, order.length);
                        BigNum.modMultiply(current, order, privateScalar);
                    } while (BigNum.isZero(privateScalar));
                    byte[] orderValue = params.order;
                    int bitsStep;
                    int orderBits;
                    if (Integer.parseInt("") != 0) {
                        bitsStep = 9;
                        orderBits = 1;
                    } else {
                        // Private key byte length is (order bits + 7) >>> 3. For example, a
                        // 256-bit order gives 263 >>> 3 = 32 bytes.
                        orderBits = EncodedBlock.bitLength(orderValue) + 7;
                        bitsStep = 12;
                    }
                    int privateLength = bitsStep != 0 ? orderBits >>> 3 : 1;
                    int fieldType = params.fieldType;
                    int coordLength;
                    // Prime curves size each coordinate as (modulus bits + 7) >>> 3. Binary curves
                    // subtract one bit first, so a 233-bit modulus value gives (233 + 6) >>> 3 =
                    // 29 bytes instead of 30.
                    if (fieldType == 24577) {
                        byte[] modulusValue = params.modulus;
                        int modulusBits;
                        if (Integer.parseInt("") != 0) {
                            modulusBits = 1;
                            bitsStep = 7;
                        } else {
                            modulusBits = EncodedBlock.bitLength(modulusValue) + 7;
                            bitsStep = 4;
                        }
                        if (bitsStep != 0) {
                            coordLength = modulusBits >>> 3;
                        } else {
                            coordLength = 1;
                        }
                        // The public point is privateScalar times the generator, written to
                        // publicX and publicY by the prime-field routine.
                        CurveMath.scalarMultiplyPrime(generatorX, generatorY, modulus, coefA, privateScalar,
                                params.reductionParam, publicX, publicY);
                    } else {
                        if (fieldType != 24578) {
                            // An unknown field type throws here. The CheckedCryptoException
                            // reaches the caller unchanged through the catch block and
                            // sneakyThrow.
                            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 5));
                        }
                        byte[] modulusValue = params.modulus;
                        int modulusBits;
                        if (Integer.parseInt("") != 0) {
                            modulusBits = 1;
                        } else {
                            modulusBits = EncodedBlock.bitLength(modulusValue) + 7;
                        }
                        modulusBits--;
                        coordLength = modulusBits >>> 3;
                        CurveMath.scalarMultiplyBinary(generatorX, generatorY, coefA, coefB, modulus, privateScalar,
                                params.reductionParam, publicX, publicY);
                    }
                    // Stores secret, pointA (the x coordinate) and pointB (the y coordinate) at
                    // fixed widths, because toBytes receives the target length. Each field
                    // therefore has the same length for a given curve.
                    generated.secret = CurveMath.toBytes(privateScalar, privateLength);
                    if (Integer.parseInt("") == 0) {
                        generated.pointA = CurveMath.toBytes(publicX, coordLength);
                    }
                    generated.pointB = CurveMath.toBytes(publicY, coordLength);
                }
                // The new key replaces the old one only after it is fully built. An exception
                // anywhere above leaves the previous key in place.
                key = generated;
            }
            EcKeyParams result = new EcKeyParams();
            // copyFrom on a fresh object decides, from includePrivate, whether private material
            // goes into the returned copy. Callers never receive the engine's own key object.
            result.copyFrom(key, includePrivate);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws unless the key has curve parameters that report valid and the key itself passes
     * verify with the strict flag. It runs before ECDSA signing and verification and before the
     * shared secret in deriveKdf and deriveSecretDirect.
     */
    public final void checkKey() throws CheckedCryptoException {
        if (key.getParams() == null || !key.getParams().isValid()) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 63));
        }
        if (!key.verify(strict)) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 1113));
        }
    }

    public void setAlgorithm(int algorithm) {
        // Changes only the algorithm number of the current key and leaves its byte fields as they
        // are. generateKeyPair reads this number when the key has no points.
        key.algorithm = algorithm;
    }

    /**
     * Preconditions for agreement: this key must hold a secret, the peer must be non-null and have
     * public points, and the two algorithm numbers must match. Each failure throws
     * CheckedCryptoException with its own message.
     */
    public final void checkPeerKey(EcKeyParams peerKey) throws CheckedCryptoException {
        if (!key.hasSecret()) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(1443, ""));
        }
        if (peerKey == null || !peerKey.hasPoints()) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(833, ""));
        }
        if (key.algorithm != peerKey.algorithm) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(2223, ""));
        }
    }

    /**
     * Verifies an Ed25519 (type3) or Ed448 (type4) signature against the public key in
     * key.encoded. A wrong signature length, a public key whose length differs from getSize, or
     * any other key type returns false. Malformed input inside the selected path throws instead.
     * Every path recomputes the challenge hash over the commitment, the public key and the message
     * and checks the signature equation through MathOps. All Ed448 paths and the context and
     * prehash Ed25519 paths add a domain prefix and the context.
     */
    public boolean verifyEdDsa(byte[] message, byte[] signature) throws CheckedCryptoException {
        if (signOnly) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 35));
        }
        EcKeyParams current = this.key;
        byte[] publicKeyBytes = current.encoded;
        // The public bytes must exist and have the size that the algorithm expects. Otherwise
        // false is returned without the signature being inspected.
        if (publicKeyBytes != null && publicKeyBytes.length == current.getSize()) {
            boolean ed25519 = this.key.isType3();
            int ctxStep = 10;
            int plainStep = 11;
            String flag = "";
            if (ed25519) {
                // A 64-byte Ed25519 signature is the commitment in bytes 0 to 31 followed by the
                // scalar in bytes 32 to 63.
                if (signature.length != 64) {
                    return false;
                }
                // Prehash mode: message must already be the 64-byte hash, which is checked below,
                // and ctx must be non-null and at most 255 bytes long.
                if (this.prehashed) {
                    int length = message.length;
                    byte[] ctx = this.context;
                    byte[] publicKey = this.key.encoded;
                    if (publicKey.length != 32) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleText(170, ""));
                    }
                    if (signature.length != 64) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleText(3, ""));
                    }
                    if (ctx.length > 255) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleText(6, ""));
                    }
                    ChainTables publicPoint = new ChainTables();
                    KeyParts accumulator;
                    if (Integer.parseInt("") != 0) {
                        publicPoint = null;
                        accumulator = null;
                    } else {
                        accumulator = new KeyParts();
                    }
                    Boolean verified;
                    // The top three bits of the last signature byte must be clear, which rejects
                    // scalar values of 2^253 or more without arithmetic. The public key must also
                    // decode to a curve point. Failing either check returns false.
                    if ((signature[63] & 0xe0) == 0 && MathOps.decodePoint25519(publicPoint, publicKey)) {
                        BufferedCipher digest = ByteUtils.lookupKeySpec(
                                Integer.parseInt("") != 0 ? null : ChallengeUtils.unscrambleText(62, ""));
                        if (length != 64) {
                            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(-5, ""));
                        }
                        byte[] messageCopy = new byte[length];
                        System.arraycopy(message, 0, messageCopy, 0, length);
                        byte[] sBytes = new byte[32];
                        int step;
                        if (Integer.parseInt("") != 0) {
                            step = 10;
                            flag = "";
                            sBytes = null;
                        } else {
                            System.arraycopy(signature, 32, sBytes, 0, 32);
                            flag = "";
                            step = 7;
                        }
                        byte[] lengthPrefix;
                        if (step != 0) {
                            // Hash input order: domain prefix, context length, context, commitment
                            // bytes, public key, message copy. signEdDsa absorbs the same sequence
                            // for its challenge, so any change must be made in both places.
                            lengthPrefix = Base64Codec.intToMinBytes(ctx.length);
                            step = 0;
                            flag = "";
                        } else {
                            step += 11;
                            lengthPrefix = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 13;
                            lengthPrefix = null;
                        } else {
                            byte[] domain = AsymmetricKeyEngine.ed25519PhDomain;
                            digest.transformInto(domain, 0, domain.length, domain, 0);
                            step += 12;
                            flag = "";
                        }
                        if (step != 0) {
                            digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                            step = 0;
                            flag = "";
                        } else {
                            step += 12;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 4;
                        } else {
                            digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                            step += 10;
                            flag = "";
                        }
                        if (step != 0) {
                            digest.transformInto(signature, 0, 32, signature, 0);
                            flag = "";
                            step = 0;
                        } else {
                            step += 12;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 11;
                        } else {
                            digest.transformInto(publicKey, 0, 32, publicKey, 0);
                            step += 10;
                            flag = "";
                        }
                        byte[] hash;
                        if (step != 0) {
                            hash = digest.transform(messageCopy, 0, messageCopy.length);
                            flag = "";
                            step = 0;
                        } else {
                            step += 12;
                            hash = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 12;
                        } else {
                            // The finished hash is read from digest.output and reduced in place by
                            // reduceScalar25519 to the challenge scalar.
                            hash = digest.output;
                            step += 14;
                            flag = "";
                        }
                        if (step != 0) {
                            MathOps.reduceScalar25519(hash);
                            step = 0;
                        } else {
                            step += 10;
                            hash = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 10;
                        } else {
                            // scalarMultStraus25519 combines the challenge, the decoded public
                            // point and the signature scalar into accumulator. The result is
                            // encoded back to 32 bytes and compared byte by byte with the
                            // commitment, and the first mismatch returns false.
                            MathOps.scalarMultStraus25519(accumulator, hash, publicPoint, sBytes);
                            step += 6;
                        }
                        byte[] encoded;
                        if (step != 0) {
                            encoded = new byte[32];
                        } else {
                            encoded = null;
                        }
                        MathOps.encodeAccumulator25519(encoded, accumulator);
                        for (int i = 0; i < 32; i++) {
                            if (encoded[i] != signature[i]) {
                                verified = Boolean.FALSE;
                                return verified;
                            }
                        }
                        verified = Boolean.TRUE;
                    } else {
                        verified = Boolean.FALSE;
                    }
                    return verified;
                }
                byte[] ctx = this.context;
                // A non-null, non-empty context selects context mode. A null or empty context
                // falls through to plain Ed25519, so no context bytes are hashed.
                if (ctx != null && ctx.length != 0) {
                    int length = message.length;
                    byte[] publicKey = this.key.encoded;
                    if (publicKey.length != 32) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", -47));
                    }
                    if (signature.length != 64) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 1015));
                    }
                    if (ctx.length == 0 || ctx.length > 255) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 5));
                    }
                    ChainTables publicPoint = new ChainTables();
                    KeyParts accumulator;
                    if (Integer.parseInt("") != 0) {
                        flag = "";
                        accumulator = null;
                        publicPoint = null;
                    } else {
                        accumulator = new KeyParts();
                        ctxStep = 13;
                        flag = "";
                    }
                    int nameKey;
                    String digestName;
                    int step;
                    if (ctxStep != 0) {
                        nameKey = 43;
                        digestName = "";
                        flag = "";
                        step = 0;
                    } else {
                        step = ctxStep + 11;
                        accumulator = null;
                        digestName = null;
                        nameKey = 0;
                    }
                    if (Integer.parseInt(flag) == 0) {
                        // The digest name is resolved through ChallengeUtils.unscrambleWithKey,
                        // and lookupKeySpec turns it into the digest object.
                        digestName = ChallengeUtils.unscrambleWithKey(digestName, nameKey * nameKey);
                    }
                    step += 15;
                    BufferedCipher digest;
                    if (step != 0) {
                        digest = ByteUtils.lookupKeySpec(digestName);
                    } else {
                        digest = null;
                    }
                    Boolean verified;
                    if ((signature[63] & 0xe0) == 0 && MathOps.decodePoint25519(publicPoint, publicKey)) {
                        byte[] sBytes = new byte[32];
                        if (Integer.parseInt("") != 0) {
                            sBytes = null;
                        } else {
                            System.arraycopy(signature, 32, sBytes, 0, 32);
                        }
                        // Context mode absorbs ed25519CtxDomain, the context-length prefix, ctx,
                        // the commitment and the public key before the message. The hash is read
                        // from getEncodedKey, not from digest.output.
                        byte[] lengthPrefix = Base64Codec.intToMinBytes(ctx.length);
                        if (Integer.parseInt("") != 0) {
                            flag = "";
                            lengthPrefix = null;
                            step = 5;
                        } else {
                            byte[] domain = AsymmetricKeyEngine.ed25519CtxDomain;
                            digest.transformInto(domain, 0, domain.length, domain, 0);
                            flag = "";
                            step = 7;
                        }
                        if (step != 0) {
                            digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                            flag = "";
                            step = 0;
                        } else {
                            step += 13;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 9;
                        } else {
                            digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                            step += 5;
                            flag = "";
                        }
                        if (step != 0) {
                            digest.transformInto(signature, 0, 32, signature, 0);
                            flag = "";
                            step = 0;
                        } else {
                            step += 13;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 4;
                        } else {
                            digest.transformInto(publicKey, 0, 32, publicKey, 0);
                            step += 4;
                            flag = "";
                        }
                        byte[] hash;
                        if (step != 0) {
                            hash = digest.transform(message, 0, length);
                            flag = "";
                            step = 0;
                        } else {
                            step += 15;
                            hash = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 11;
                        } else {
                            hash = ByteUtils.getEncodedKey(digest);
                            step += 2;
                        }
                        if (step != 0) {
                            MathOps.reduceScalar25519(hash);
                            step = 0;
                        } else {
                            step += 14;
                            hash = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 4;
                        } else {
                            MathOps.scalarMultStraus25519(accumulator, hash, publicPoint, sBytes);
                            step += 11;
                        }
                        byte[] encoded;
                        if (step != 0) {
                            encoded = new byte[32];
                        } else {
                            encoded = null;
                        }
                        MathOps.encodeAccumulator25519(encoded, accumulator);
                        // Compares the recomputed commitment with signature bytes 0 to 31.
                        // verified becomes TRUE only after all 32 bytes have matched.
                        int i = 0;
                        while (true) {
                            if (i >= 32) {
                                verified = Boolean.TRUE;
                                break;
                            }
                            if (encoded[i] != signature[i]) {
                                verified = Boolean.FALSE;
                                break;
                            }
                            i++;
                        }
                    } else {
                        verified = Boolean.FALSE;
                    }
                    return verified;
                }
                // Plain Ed25519 has no domain prefix or context. The challenge hash covers the
                // commitment, the public key and the message, and the message may have any length.
                int length = message.length;
                byte[] publicKey = this.key.encoded;
                if (publicKey.length != 32) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(3, ""));
                }
                if (signature.length != 64) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(104, ""));
                }
                ChainTables publicPoint = new ChainTables();
                int step;
                KeyParts accumulator;
                if (Integer.parseInt("") != 0) {
                    step = 12;
                    flag = "";
                    accumulator = null;
                    publicPoint = null;
                } else {
                    accumulator = new KeyParts();
                    flag = "";
                    step = 13;
                }
                int nameBase;
                int nameMultiplier;
                if (step != 0) {
                    nameBase = 37;
                    nameMultiplier = 21;
                    flag = "";
                    step = 0;
                } else {
                    step += 5;
                    accumulator = null;
                    nameBase = 0;
                    nameMultiplier = 0;
                }
                String digestName;
                if (Integer.parseInt(flag) != 0) {
                    step += 15;
                    digestName = null;
                } else {
                    // The digest name index is the product nameBase * nameMultiplier, 37 * 21,
                    // passed to ChallengeUtils.unscrambleText.
                    digestName = ChallengeUtils.unscrambleText(nameBase * nameMultiplier, "");
                    step += 10;
                }
                BufferedCipher digest;
                if (step != 0) {
                    digest = ByteUtils.lookupKeySpec(digestName);
                } else {
                    digest = null;
                }
                Boolean verified;
                if ((signature[63] & 0xe0) == 0 && MathOps.decodePoint25519(publicPoint, publicKey)) {
                    byte[] sBytes = new byte[32];
                    if (Integer.parseInt("") != 0) {
                        flag = "";
                        sBytes = null;
                        plainStep = 15;
                    } else {
                        System.arraycopy(signature, 32, sBytes, 0, 32);
                        flag = "";
                    }
                    if (plainStep != 0) {
                        // Absorbs the commitment half of the signature first, then the public key,
                        // then the message, the same order that the plain branch of signEdDsa
                        // uses.
                        digest.transformInto(signature, 0, 32, signature, 0);
                        flag = "";
                        step = 0;
                    } else {
                        step = plainStep + 7;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        step += 4;
                    } else {
                        digest.transformInto(publicKey, 0, 32, publicKey, 0);
                        step += 3;
                        flag = "";
                    }
                    byte[] hash;
                    if (step != 0) {
                        hash = digest.transform(message, 0, length);
                        flag = "";
                        step = 0;
                    } else {
                        step += 14;
                        hash = null;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        step += 15;
                    } else {
                        hash = ByteUtils.getEncodedKey(digest);
                        step += 4;
                        flag = "";
                    }
                    if (step != 0) {
                        MathOps.reduceScalar25519(hash);
                        step = 0;
                    } else {
                        step += 4;
                        hash = null;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        step += 12;
                    } else {
                        MathOps.scalarMultStraus25519(accumulator, hash, publicPoint, sBytes);
                        step += 13;
                    }
                    byte[] encoded;
                    if (step != 0) {
                        encoded = new byte[32];
                    } else {
                        encoded = null;
                    }
                    MathOps.encodeAccumulator25519(encoded, accumulator);
                    int i = 0;
                    while (true) {
                        if (i >= 32) {
                            verified = Boolean.TRUE;
                            break;
                        }
                        if (encoded[i] != signature[i]) {
                            verified = Boolean.FALSE;
                            break;
                        }
                        i++;
                    }
                } else {
                    verified = Boolean.FALSE;
                }
                return verified;
            }
            // Ed448 signatures are 114 bytes: the commitment in bytes 0 to 56 and the scalar in
            // bytes 57 to 113. Any other length returns false.
            if (this.key.isType4()) {
                if (signature.length != 114) {
                    return false;
                }
                if (this.prehashed) {
                    int length = message.length;
                    byte[] ctx = this.context;
                    byte[] publicKey = this.key.encoded;
                    if (publicKey.length != 57) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleText(6, ""));
                    }
                    if (signature.length != 114) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleText(52, ""));
                    }
                    if (ctx.length > 255) {
                        throw new CheckedCryptoException(ChallengeUtils.unscrambleText(9, ""));
                    }
                    // Work points: check ends as challenge times the public point plus the
                    // commitment, expected receives the signature scalar times the base point,
                    // rPoint holds the commitment in projective form, and addend its precomputed
                    // form for the addition.
                    ProjectivePoint448 check = new ProjectivePoint448();
                    ProjectivePoint448 expected;
                    int step;
                    if (Integer.parseInt("") != 0) {
                        expected = check;
                        step = 11;
                        flag = "";
                        check = null;
                    } else {
                        expected = new ProjectivePoint448();
                        flag = "";
                        step = 14;
                    }
                    ProjectivePoint448 rPoint;
                    if (step != 0) {
                        ProjectivePoint448 next = new ProjectivePoint448();
                        flag = "";
                        step = 0;
                        rPoint = expected;
                        expected = next;
                    } else {
                        step += 7;
                        rPoint = null;
                    }
                    PrecompPoint448 addend;
                    if (Integer.parseInt(flag) != 0) {
                        step += 6;
                        expected = null;
                        addend = null;
                    } else {
                        addend = new PrecompPoint448();
                        step += 3;
                        flag = "";
                    }
                    // created becomes publicPoint, and a second AffinePoint448 receives the
                    // commitment decoded from the signature.
                    AffinePoint448 created;
                    if (step != 0) {
                        created = new AffinePoint448();
                        flag = "";
                    } else {
                        created = null;
                        addend = null;
                    }
                    AffinePoint448 publicPoint;
                    AffinePoint448 rAffine;
                    if (Integer.parseInt(flag) != 0) {
                        publicPoint = null;
                        rAffine = created;
                    } else {
                        rAffine = new AffinePoint448();
                        publicPoint = created;
                    }
                    Boolean verified;
                    // Byte 113 must be zero, and both the public key and the commitment must
                    // decode to points. If any of these fails, the result is false without
                    // hashing.
                    if (signature[113] == 0 && MathOps.decodePoint448(publicPoint, publicKey)
                            && MathOps.decodePoint448(rAffine, signature)) {
                        byte[] sBytes = new byte[57];
                        int[] sScalar;
                        if (Integer.parseInt("") != 0) {
                            step = 11;
                            sBytes = null;
                            sScalar = null;
                        } else {
                            sScalar = new int[14];
                            step = 10;
                        }
                        if (step != 0) {
                            System.arraycopy(signature, 57, sBytes, 0, 57);
                        } else {
                            sScalar = null;
                        }
                        // decodeScalar448 returning 0 rejects the signature scalar, so
                        // verification returns false before any hashing.
                        if (MathOps.decodeScalar448(sScalar, sBytes) == 0) {
                            verified = Boolean.FALSE;
                        } else {
                            KeccakDigest digest = new KeccakDigest();
                            // Prehash mode needs a 64-byte message and throws otherwise. The copy
                            // is the array that is hashed last.
                            if (length != 64) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(25, ""));
                            }
                            byte[] messageCopy = new byte[length];
                            System.arraycopy(message, 0, messageCopy, 0, length);
                            // The challenge hash starts fresh with position 912 and absorbs
                            // ed448PhDomain, the context-length prefix, the context, 57 commitment
                            // bytes, the 57-byte public key and the message copy, in the order
                            // signEd448 uses.
                            digest.reset();
                            if (Integer.parseInt("") != 0) {
                                flag = "";
                                step = 7;
                            } else {
                                digest.position = 912;
                                flag = "";
                                step = 8;
                            }
                            int prefixLength;
                            if (step != 0) {
                                byte[] domain = AsymmetricKeyEngine.ed448PhDomain;
                                prefixLength = digest.transformInto(domain, 0, domain.length, domain, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 8;
                                prefixLength = 1;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 6;
                            } else {
                                prefixLength = ctx.length;
                                step += 15;
                                flag = "";
                            }
                            if (step != 0) {
                                byte[] lengthPrefix = Base64Codec.intToMinBytes(prefixLength);
                                digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 14;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 13;
                            } else {
                                digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                                step += 2;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.transformInto(signature, 0, 57, signature, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 8;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 6;
                            } else {
                                digest.transformInto(publicKey, 0, 57, publicKey, 0);
                                step += 2;
                                flag = "";
                            }
                            byte[] hash;
                            if (step != 0) {
                                hash = digest.transform(messageCopy, 0, messageCopy.length);
                                flag = "";
                                step = 0;
                            } else {
                                step += 14;
                                hash = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 8;
                            } else {
                                hash = ByteUtils.getEncodedKey(digest);
                                step += 9;
                                flag = "";
                            }
                            int[] challenge;
                            if (step != 0) {
                                challenge = new int[14];
                                flag = "";
                                step = 0;
                            } else {
                                step += 7;
                                hash = null;
                                challenge = null;
                            }
                            int[] rScalar;
                            if (Integer.parseInt(flag) != 0) {
                                step += 13;
                                rScalar = challenge;
                                challenge = null;
                            } else {
                                rScalar = new int[14];
                                step += 12;
                                flag = "";
                            }
                            if (step != 0) {
                                // Reduces the challenge hash into 14 limbs. That scalar multiplies
                                // the public point below.
                                MathOps.reduceScalar448(challenge, hash, hash.length);
                                flag = "";
                                step = 0;
                            } else {
                                step += 9;
                                rScalar = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 5;
                            } else {
                                MathOps.decodeScalar448(rScalar, signature);
                                step += 4;
                                flag = "";
                            }
                            if (step != 0) {
                                // expected receives the signature scalar times the base point, the
                                // left side of the equation.
                                MathOps.scalarMultBaseVar448(expected, sScalar, 448);
                                flag = "";
                                step = 0;
                            } else {
                                step += 9;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 15;
                            } else {
                                MathOps.toProjective448(check, publicPoint);
                                step += 6;
                                flag = "";
                            }
                            if (step != 0) {
                                // check becomes challenge times the public point. The commitment
                                // is then added through its precomputed form.
                                MathOps.scalarMult448(check, challenge);
                                flag = "";
                                step = 0;
                            } else {
                                step += 14;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 10;
                            } else {
                                MathOps.toProjective448(rPoint, rAffine);
                                step += 3;
                                flag = "";
                            }
                            if (step != 0) {
                                MathOps.prepareAddend448(addend, rPoint);
                                step = 0;
                            } else {
                                step += 11;
                            }
                            int tail;
                            if (Integer.parseInt(flag) != 0) {
                                tail = 8;
                            } else {
                                MathOps.addPoint448(check, addend);
                                tail = 5;
                            }
                            if (step + tail != 0) {
                                // Both points are normalized before pointsEqual448, so their
                                // projective representations are compared as values.
                                MathOps.normalize448(expected);
                                MathOps.normalize448(check);
                            }
                            verified = MathOps.pointsEqual448(check, expected);
                        }
                    } else {
                        verified = Boolean.FALSE;
                    }
                    return verified;
                }
                // Plain Ed448 follows the prehash flow with ed448Domain in place of the prehash
                // prefix, and the message is hashed directly at any length. The context is still
                // absorbed, and its length is limited to 255 bytes.
                int length = message.length;
                byte[] ctx = this.context;
                byte[] publicKey = this.key.encoded;
                if (publicKey.length != 57) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(2067, ""));
                }
                if (signature.length != 114) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(156, ""));
                }
                if (ctx.length > 255) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(209, ""));
                }
                ProjectivePoint448 currentPoint = new ProjectivePoint448();
                int step;
                ProjectivePoint448 check;
                if (Integer.parseInt("") != 0) {
                    flag = "";
                    check = null;
                    step = 14;
                } else {
                    ProjectivePoint448 next = new ProjectivePoint448();
                    check = currentPoint;
                    currentPoint = next;
                    flag = "";
                    step = 9;
                }
                ProjectivePoint448 rPoint;
                if (step != 0) {
                    ProjectivePoint448 next = new ProjectivePoint448();
                    rPoint = currentPoint;
                    currentPoint = next;
                    flag = "";
                    step = 0;
                } else {
                    step += 10;
                    rPoint = null;
                }
                // currentPoint holds the expected S*B point.
                PrecompPoint448 addend;
                if (Integer.parseInt(flag) != 0) {
                    step += 6;
                    currentPoint = null;
                    addend = null;
                } else {
                    addend = new PrecompPoint448();
                    step += 7;
                    flag = "";
                }
                AffinePoint448 publicPoint;
                if (step != 0) {
                    publicPoint = new AffinePoint448();
                    flag = "";
                } else {
                    publicPoint = null;
                    addend = null;
                }
                AffinePoint448 rAffine;
                if (Integer.parseInt(flag) != 0) {
                    rAffine = publicPoint;
                    publicPoint = null;
                } else {
                    rAffine = new AffinePoint448();
                }
                Boolean verified;
                if (signature[113] == 0 && MathOps.decodePoint448(publicPoint, publicKey)
                        && MathOps.decodePoint448(rAffine, signature)) {
                    byte[] sBytes = new byte[57];
                    int[] sScalar;
                    if (Integer.parseInt("") != 0) {
                        sBytes = null;
                        sScalar = null;
                        step = 8;
                    } else {
                        sScalar = new int[14];
                        step = 4;
                    }
                    if (step != 0) {
                        System.arraycopy(signature, 57, sBytes, 0, 57);
                    } else {
                        sScalar = null;
                    }
                    if (MathOps.decodeScalar448(sScalar, sBytes) == 0) {
                        verified = Boolean.FALSE;
                    } else {
                        // Each verification uses a new KeccakDigest with position 912. It absorbs
                        // ed448Domain, the context-length prefix, the context, the commitment, the
                        // public key and the message.
                        BufferedCipher digest = new KeccakDigest();
                        if (Integer.parseInt("") != 0) {
                            flag = "";
                            digest = null;
                            step = 13;
                        } else {
                            digest.position = 912;
                            flag = "";
                            step = 9;
                        }
                        int prefixLength;
                        if (step != 0) {
                            byte[] domain = AsymmetricKeyEngine.ed448Domain;
                            prefixLength = digest.transformInto(domain, 0, domain.length, domain, 0);
                            flag = "";
                            step = 0;
                        } else {
                            step += 12;
                            prefixLength = 1;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 11;
                        } else {
                            prefixLength = ctx.length;
                            step += 9;
                            flag = "";
                        }
                        if (step != 0) {
                            byte[] lengthPrefix = Base64Codec.intToMinBytes(prefixLength);
                            digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                            flag = "";
                            step = 0;
                        } else {
                            step += 12;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 11;
                        } else {
                            digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                            step += 6;
                            flag = "";
                        }
                        if (step != 0) {
                            digest.transformInto(signature, 0, 57, signature, 0);
                            flag = "";
                            step = 0;
                        } else {
                            step += 5;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 11;
                        } else {
                            digest.transformInto(publicKey, 0, 57, publicKey, 0);
                            step += 9;
                            flag = "";
                        }
                        byte[] hash;
                        if (step != 0) {
                            hash = digest.transform(message, 0, length);
                            flag = "";
                            step = 0;
                        } else {
                            step += 4;
                            hash = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 10;
                        } else {
                            hash = ByteUtils.getEncodedKey(digest);
                            step += 9;
                            flag = "";
                        }
                        int[] challenge;
                        if (step != 0) {
                            challenge = new int[14];
                            flag = "";
                            step = 0;
                        } else {
                            step += 6;
                            hash = null;
                            challenge = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 11;
                            challenge = null;
                        } else {
                            // Reduces the challenge hash to 14 limbs for the multiplication of the
                            // public point.
                            MathOps.reduceScalar448(challenge, hash, hash.length);
                            step += 9;
                            flag = "";
                        }
                        int[] rScalar;
                        if (step != 0) {
                            rScalar = new int[14];
                            flag = "";
                            step = 0;
                        } else {
                            step += 15;
                            rScalar = null;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 10;
                        } else {
                            MathOps.decodeScalar448(rScalar, signature);
                            step += 3;
                            flag = "";
                        }
                        if (step != 0) {
                            MathOps.scalarMultBaseVar448(currentPoint, sScalar, 448);
                            flag = "";
                            step = 0;
                        } else {
                            step += 11;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 6;
                        } else {
                            MathOps.toProjective448(check, publicPoint);
                            step += 15;
                            flag = "";
                        }
                        if (step != 0) {
                            // check becomes challenge times the public point and then gains the
                            // commitment through addend, the right side of the equation.
                            MathOps.scalarMult448(check, challenge);
                            flag = "";
                            step = 0;
                        } else {
                            step += 12;
                        }
                        if (Integer.parseInt(flag) != 0) {
                            step += 10;
                        } else {
                            MathOps.toProjective448(rPoint, rAffine);
                            step += 13;
                        }
                        if (step != 0) {
                            MathOps.prepareAddend448(addend, rPoint);
                            step = 0;
                        } else {
                            step += 7;
                        }
                        int tail;
                        if (Integer.parseInt(flag) != 0) {
                            tail = 14;
                        } else {
                            MathOps.addPoint448(check, addend);
                            tail = 8;
                        }
                        if (step + tail != 0) {
                            MathOps.normalize448(currentPoint);
                            MathOps.normalize448(check);
                        }
                        // True only when the scalar times the base point equals challenge times
                        // the public key plus the commitment after normalization.
                        verified = MathOps.pointsEqual448(check, currentPoint);
                    }
                } else {
                    verified = Boolean.FALSE;
                }
                return verified;
            }
            // A key that is neither type3 nor type4 is not verified here, and the result is false.
            return false;
        }
        return false;
    }

    /**
     * Entry point for key agreement. With signOnly set, type5 and type6 keys throw at once, and
     * other keys get a name chosen from alg (7 to 11, 12, 99 or a default) before
     * deriveSecretRestricted, which throws on every path. Otherwise deriveSecretDirect computes
     * the shared secret and post-processes it according to alg. Exceptions leave through
     * sneakyThrow unchanged.
     */
    public byte[] deriveSecret(EcKeyParams compressedKey, int alg, byte[] strmGroup, byte[] nonCompressedString,
            byte[] param) {
        try {
            if (signOnly) {
                if (key.isType5() || key.isType6()) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(20, ""));
                }
                String str = Integer.parseInt("") != 0 ? null : ChallengeUtils.unscrambleText(3, "");
                int nameIndex = 42;
                if (alg >= 7 && alg <= 11) {
                    str = ChallengeUtils.unscrambleText(42, "");
                } else if (alg == 12) {
                    String nameSeed;
                    if (Integer.parseInt("") != 0) {
                        nameIndex = 1;
                        nameSeed = null;
                    } else {
                        nameSeed = "";
                    }
                    str = ChallengeUtils.unscrambleText(nameIndex, nameSeed);
                } else if (alg == 99) {
                    str = ChallengeUtils.unscrambleText(169, "");
                }
                return deriveSecretRestricted(compressedKey, str, strmGroup, nonCompressedString);
            }
            return deriveSecretDirect(compressedKey, alg, strmGroup, nonCompressedString, param);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Validates the restricted-mode inputs and then always throws. checkPeerKey runs first, then
     * checks tied to particular values of str, and finally a CryptoException with code 702. No
     * shared secret is computed on any path.
     */
    public final byte[] deriveSecretRestricted(EcKeyParams publicKeyAlt, String str, byte[] noncesBytes,
            byte[] saltBytes) throws CheckedCryptoException {
        checkPeerKey(publicKeyAlt);
        if (str == ChallengeUtils.unscrambleWithKey("", 4)
                && (noncesBytes == null || saltBytes == null || saltBytes.length == 0 || noncesBytes.length == 0)) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 3843));
        }
        if (str == ChallengeUtils.unscrambleWithKey("", 6) && saltBytes.length != 64) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 2601));
        }
        if (str == ChallengeUtils.unscrambleWithKey("", 2379) && (noncesBytes == null || noncesBytes.length <= 0)) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 6));
        }
        throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("", 141));
    }

    // Counter-mode KDF over the shared secret and the concatenated inputs.
    public byte[] deriveKdf(EcKeyParams clientHello, String id, byte[] negotiatedNonce, byte[] serverNonce,
            byte[] rawData, byte[] optK1, byte[] purposeBE) throws CheckedCryptoException {
        // In signOnly mode this method only validates and then throws: a non-empty id must match
        // one fixed name after upper-casing, the peer key must pass checkPeerKey, and both nonces
        // must be non-empty. rawData then decides between a code-702 CryptoException and a
        // CheckedCryptoException.
        boolean restricted = this.signOnly;
        int step = 6;
        int counter = 1;
        if (restricted) {
            if (id != null && id.length() > 0
                    && !id.toUpperCase().equals(
                            ChallengeUtils.unscrambleText(Integer.parseInt("") == 0 ? 507 : counter, ""))) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(1815, ""));
            }
            checkPeerKey(clientHello);
            if (negotiatedNonce == null || negotiatedNonce.length <= 0) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 179));
            }
            if (serverNonce == null || serverNonce.length <= 0) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 6));
            }
            if (rawData != null && rawData.length > 0) {
                throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("", 1989));
            }
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 101));
        }
        // A null or empty id falls back to a default digest name from ChallengeUtils.
        // lookupKeySpec later resolves whichever name is used.
        String id2 = id != null && id.length() != 0 ? id : ChallengeUtils.unscrambleText(4, "");
        checkKey();
        checkPeerKey(clientHello);
        int divideStep = 5;
        // Both nonces and rawData are mandatory and are checked before any key work. optK1 and
        // purposeBE may be null, because concat skips a null fourth or fifth part.
        if (negotiatedNonce == null || negotiatedNonce.length <= 0) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 5));
        }
        if (serverNonce == null || serverNonce.length <= 0) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 6));
        }
        if (rawData == null || rawData.length <= 0) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 188));
        }
        byte[] sharedSecret;
        // isType012 keys supply their private value from the secret field, and other keys from
        // input. computeSharedSecret is told not to apply the cofactor.
        if (key.isType012()) {
            sharedSecret = computeSharedSecret(key.secret, clientHello, false);
        } else {
            sharedSecret = computeSharedSecret(key.input, clientHello, false);
        }
        // The fixed info is negotiatedNonce, serverNonce, rawData, optK1 and purposeBE joined in
        // that order, and each pass hashes it after the counter and the shared secret.
        byte[] params = concat(negotiatedNonce, serverNonce, rawData, optK1, purposeBE);
        BufferedCipher cipher;
        String flag;
        if (Integer.parseInt("") != 0) {
            params = null;
            cipher = null;
            flag = "";
        } else {
            cipher = ByteUtils.lookupKeySpec(id2);
            step = 13;
            flag = "";
        }
        int keySpecBits;
        if (step != 0) {
            // The output length and the size of each pass both come from ByteUtils.getKeyBits on
            // the same cipher, divided by 8. For example, 256 bits gives 32 / 32 = 1 pass. A
            // quotient below 1 is raised to 1, so at least one block is always produced.
            keySpecBits = ByteUtils.getKeyBits(cipher);
            flag = "";
        } else {
            cipher = null;
            keySpecBits = 1;
        }
        int outputLength;
        if (Integer.parseInt(flag) != 0) {
            outputLength = 1;
        } else {
            outputLength = keySpecBits / 8;
        }
        int cBits = ByteUtils.getKeyBits(cipher);
        int hashSize;
        if (Integer.parseInt("") != 0) {
            divideStep = 10;
            hashSize = 1;
        } else {
            hashSize = cBits / 8;
        }
        int hashIterations;
        if (divideStep != 0) {
            hashIterations = outputLength / hashSize;
        } else {
            hashIterations = 1;
        }
        if (hashIterations < 1) {
            hashIterations = 1;
        }
        byte[] oas = new byte[outputLength];
        if (params == null) {
            params = emptyBytes;
        }
        // Each pass resets the cipher and absorbs the counter as 4 bytes from intToBytesLength,
        // then the shared secret, then the fixed info. It copies hashSize bytes of output to
        // offset (counter - 1) * hashSize, so the first block, with counter 1, lands at offset 0.
        for (; counter <= hashIterations; counter++) {
            flag = "";
            int loopStep;
            byte[] bytes;
            if (Integer.parseInt("") != 0) {
                flag = "";
                loopStep = 14;
                bytes = null;
            } else {
                bytes = Base64Codec.intToBytesLength(counter, 4);
                cipher.reset();
                loopStep = 3;
                flag = "";
            }
            if (loopStep != 0) {
                cipher.transformInto(bytes, 0, bytes.length, bytes, 0);
                flag = "";
                loopStep = 0;
            } else {
                loopStep += 9;
            }
            if (Integer.parseInt(flag) != 0) {
                loopStep += 15;
            } else {
                cipher.transformInto(sharedSecret, 0, sharedSecret.length, sharedSecret, 0);
                loopStep += 5;
            }
            byte[] output;
            if (loopStep != 0) {
                output = cipher.transform(params, 0, params.length);
                flag = "";
            } else {
                output = null;
            }
            if (Integer.parseInt(flag) == 0) {
                // The block is read from cipher.output after transform, replacing the array that
                // transform returned.
                output = cipher.output;
            }
            System.arraycopy(output, 0, oas, (counter - 1) * hashSize, hashSize);
        }
        return oas;
    }

    // Export is not supported: the key fields are read, then the call is rejected.
    public byte[] exportKey(boolean needPrivate, boolean needPublic) {
        // Asking for private material from a key without a secret returns the shared empty array
        // instead of throwing.
        if (needPrivate && !this.key.hasSecret()) {
            return emptyBytes;
        }
        AsymmetricKeyEngine engine = null;
        int step;
        AsymmetricKeyEngine owner;
        if (Integer.parseInt("") != 0) {
            step = 11;
            owner = null;
        } else {
            byte[] pointA = this.key.pointA;
            step = 10;
            owner = this;
        }
        if (step != 0) {
            byte[] pointB = owner.key.pointB;
            engine = this;
        }
        byte[] secret = engine.key.secret;
        throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("", 119));
    }

    /**
     * ECDSA signature over hash with the engine's private key. It loads the curve from getParams
     * and validates every parameter, draws a random nonce, and computes r as the x coordinate of
     * nonce times the generator reduced against the order. s is (private * r + hash) / nonce, also
     * reduced against the order. The output is raw r and s or an encoded signature, depending on
     * signatureFormat.
     */
    public final byte[] signEcdsa(byte[] hash) throws CheckedCryptoException {
        EcKeyParams current = this.key;
        int step;
        EncodedBlock params;
        byte[] orderBytes;
        String flag;
        if (Integer.parseInt("") != 0) {
            flag = "";
            step = 6;
            params = null;
            orderBytes = null;
        } else {
            params = current.getParams();
            orderBytes = params.order;
            step = 8;
            flag = "";
        }
        byte[] modulusBytes;
        if (step != 0) {
            modulusBytes = params.modulus;
            flag = "";
            step = 0;
        } else {
            step += 7;
            modulusBytes = orderBytes;
            orderBytes = null;
        }
        EcKeyParams owner;
        if (Integer.parseInt(flag) != 0) {
            step += 8;
            modulusBytes = null;
            owner = null;
        } else {
            owner = this.key;
            step += 14;
            flag = "";
        }
        byte[] pending;
        byte[] privateKey;
        if (step != 0) {
            privateKey = owner.secret;
            pending = params.coefA;
            flag = "";
            step = 0;
        } else {
            step += 4;
            privateKey = null;
            pending = null;
        }
        byte[] coefABytes;
        if (Integer.parseInt(flag) != 0) {
            step += 5;
            coefABytes = null;
        } else {
            byte[] coefB = params.coefB;
            step += 8;
            coefABytes = pending;
            pending = coefB;
            flag = "";
        }
        byte[] coefBBytes;
        if (step != 0) {
            byte[] generatorX = params.generatorX;
            flag = "";
            coefBBytes = pending;
            pending = generatorX;
            step = 0;
        } else {
            step += 9;
            coefBBytes = null;
        }
        // pending now holds the generator x coordinate.
        byte[] generatorYBytes;
        if (Integer.parseInt(flag) != 0) {
            step += 4;
            generatorYBytes = pending;
            pending = null;
        } else {
            generatorYBytes = params.generatorY;
            step += 6;
        }
        int reductionParam;
        if (step != 0) {
            reductionParam = params.reductionParam;
        } else {
            reductionParam = 1;
            generatorYBytes = null;
        }
        int fieldType = params.fieldType;
        // Every curve parameter, both generator coordinates and the private key must be present
        // and non-empty before any arithmetic. A single CheckedCryptoException covers every
        // missing item.
        if (orderBytes == null || orderBytes.length == 0 || modulusBytes == null || modulusBytes.length == 0
                || privateKey == null || privateKey.length == 0 || coefABytes == null || coefABytes.length == 0
                || coefBBytes == null || coefBBytes.length == 0 || pending == null || pending.length == 0
                || generatorYBytes == null || generatorYBytes.length == 0) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(94, ""));
        }
        // checkKey runs after the presence checks and before any BigNum work, so an invalid key
        // throws before a nonce is drawn.
        checkKey();
        BigNum temp;
        if (Integer.parseInt("") != 0) {
            flag = "";
            step = 5;
            temp = null;
        } else {
            // New BigNum objects are chained through temp so that none of the named work values
            // share storage. temp itself remains as the scratch value for reductions.
            temp = new BigNum();
            flag = "";
            step = 12;
        }
        BigNum hashNum;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            hashNum = temp;
            temp = next;
            step = 0;
        } else {
            step += 6;
            hashNum = null;
        }
        BigNum generatorX;
        if (Integer.parseInt(flag) != 0) {
            step += 13;
            generatorX = null;
        } else {
            BigNum next = new BigNum();
            step += 12;
            generatorX = temp;
            temp = next;
            flag = "";
        }
        BigNum generatorY;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            generatorY = temp;
            temp = next;
            step = 0;
        } else {
            step += 4;
            generatorY = null;
        }
        BigNum coefA;
        if (Integer.parseInt(flag) != 0) {
            step += 5;
            coefA = null;
        } else {
            BigNum next = new BigNum();
            step += 7;
            coefA = temp;
            temp = next;
            flag = "";
        }
        BigNum coefB;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            coefB = temp;
            temp = next;
            step = 0;
        } else {
            step += 15;
            coefB = null;
        }
        BigNum order;
        if (Integer.parseInt(flag) != 0) {
            step += 12;
            order = null;
        } else {
            BigNum next = new BigNum();
            step += 12;
            order = temp;
            temp = next;
            flag = "";
        }
        BigNum modulus;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            modulus = temp;
            temp = next;
            step = 0;
        } else {
            step += 4;
            modulus = null;
        }
        BigNum privateNum;
        if (Integer.parseInt(flag) != 0) {
            step += 8;
            privateNum = null;
        } else {
            BigNum next = new BigNum();
            step += 8;
            privateNum = temp;
            temp = next;
            flag = "";
        }
        BigNum r;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            r = temp;
            temp = next;
            step = 0;
        } else {
            step += 8;
            r = null;
        }
        BigNum s;
        if (Integer.parseInt(flag) != 0) {
            step += 8;
            s = null;
        } else {
            BigNum next = new BigNum();
            step += 11;
            s = temp;
            temp = next;
            flag = "";
        }
        BigNum pointX;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            pointX = temp;
            temp = next;
            step = 0;
        } else {
            step += 14;
            pointX = null;
        }
        BigNum product;
        if (Integer.parseInt(flag) != 0) {
            step += 13;
            product = null;
        } else {
            BigNum next = new BigNum();
            step += 6;
            product = temp;
            temp = next;
            flag = "";
        }
        BigNum nonce;
        if (step != 0) {
            BigNum next = new BigNum();
            flag = "";
            nonce = temp;
            temp = next;
            step = 0;
        } else {
            step += 5;
            nonce = null;
        }
        BigNum nonceInverse;
        if (Integer.parseInt(flag) != 0) {
            step += 4;
            nonceInverse = null;
        } else {
            BigNum next = new BigNum();
            step += 6;
            nonceInverse = temp;
            temp = next;
            flag = "";
        }
        if (step != 0) {
            int length = modulusBytes.length;
            flag = "";
            BigNum.fromBytesRange(modulusBytes, 0, length, modulus);
            flag = "";
            step = 0;
        } else {
            flag = "";
            step += 13;
            temp = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 6;
        } else {
            BigNum.fromBytesRange(orderBytes, 0, orderBytes.length, order);
            step += 6;
            flag = "";
        }
        if (step != 0) {
            // The generator coordinates and both coefficients go through
            // EncodedBlock.prepareBuffer with the modulus, the same loading that generateKeyPair
            // and verify use.
            EncodedBlock.prepareBuffer(pending, modulus, generatorX);
            flag = "";
            step = 0;
        } else {
            step += 10;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 5;
        } else {
            EncodedBlock.prepareBuffer(generatorYBytes, modulus, generatorY);
            step += 10;
            flag = "";
        }
        if (step != 0) {
            EncodedBlock.prepareBuffer(coefABytes, modulus, coefA);
            flag = "";
            step = 0;
        } else {
            step += 14;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 12;
        } else {
            EncodedBlock.prepareBuffer(coefBBytes, modulus, coefB);
            step += 11;
            flag = "";
        }
        int orderLength;
        int roundUp;
        if (step != 0) {
            // orderLength is the order's byte length, (bits + 7) >> 3. A 256-bit order gives 32,
            // and both r and s are written at this width.
            orderLength = BigNum.bitLength(order);
            flag = "";
            step = 0;
            roundUp = 7;
        } else {
            step += 7;
            orderLength = 1;
            roundUp = 0;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 6;
        } else {
            orderLength = orderLength + roundUp >> 3;
            step += 6;
            flag = "";
        }
        if (step != 0) {
            BigNum.fromBytesRange(hash, 0, hash.length, hashNum);
            flag = "";
        } else {
            orderLength = 1;
        }
        if (Integer.parseInt(flag) == 0) {
            BigNum.fromBytesRange(privateKey, 0, privateKey.length, privateNum);
        }
        // Hash to integer: with format 0 and reduceDigest set, a hash greater than the order is
        // reduced against it. Otherwise the hash keeps its leading bits by a right shift of
        // hashBits - orderBits; for example, a 64-byte hash and a 256-bit order shift by 512 - 256
        // = 256 bits. A hash no longer than the order is used as it is.
        if (signatureFormat == 0 && reduceDigest) {
            if (BigNum.isGreater(hashNum, order)) {
                BigNum.modMultiply(hashNum, order, temp);
                BigNum.copyFrom(hashNum, temp);
            }
        } else {
            int length = hash.length;
            int orderBits;
            if (Integer.parseInt("") != 0) {
                orderBits = 1;
            } else {
                length <<= 3;
                orderBits = BigNum.bitLength(order);
            }
            int shift = length - orderBits;
            if (shift > 0) {
                BigNum.shiftRight(hashNum, shift);
            }
        }
        do {
            // The random nonce has (orderLength + 3) >> 2 limbs of 32 bits, so a 32-byte order
            // gives 35 >> 2 = 8 limbs. It is reduced against the order into temp.
            BigNum.setRandom(nonce, orderLength + 3 >> 2);
            BigNum.modMultiply(nonce, order, temp);
            if (BigNum.isZero(temp)) {
                int tempLength = temp.length;
                // A temp of more than 768 limbs throws. Otherwise nonce takes temp's limb count
                // before the limb-by-limb copy below.
                if (tempLength > 768) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(87, ""));
                }
                nonce.length = tempLength;
                if (temp.length != 0) {
                    int[] tempWordsAll = temp.limbs;
                    long one = 0L;
                    long lowWord;
                    int loadStep;
                    if (Integer.parseInt("") != 0) {
                        flag = "";
                        lowWord = 0L;
                        loadStep = 11;
                    } else {
                        lowWord = tempWordsAll[0];
                        flag = "";
                        loadStep = 2;
                    }
                    long mask = 4294967295L;
                    long limit;
                    if (loadStep != 0) {
                        lowWord &= 0xffffffffL;
                        flag = "";
                        limit = 4294967295L;
                    } else {
                        limit = 0L;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        mask = 0L;
                    } else {
                        one = 1;
                    }
                    // The low limb exceeds 0xFFFFFFFF - 1 only when it is 0xFFFFFFFF, so adding
                    // one wraps it to 0 and carries. Following limbs equal to -1 become 0, and the
                    // first other limb gains one. If every limb was -1, a new top limb of 1 is
                    // appended and length grows by one, up to 768.
                    if (lowWord > limit - (one & mask)) {
                        // The low word overflows: propagate the carry.
                        int[] nonceWords = nonce.limbs;
                        int wordStep;
                        int[] tempWords;
                        int index;
                        if (Integer.parseInt("") != 0) {
                            wordStep = 11;
                            tempWords = null;
                            index = 1;
                        } else {
                            tempWords = temp.limbs;
                            wordStep = 13;
                            index = 0;
                        }
                        nonceWords[index] = (wordStep != 0 ? tempWords[0] : 1) + 1;
                        int position = 1;
                        int wordCount;
                        while (true) {
                            wordCount = temp.length;
                            if (position >= wordCount || temp.limbs[position] != -1) {
                                break;
                            }
                            nonce.limbs[position] = 0;
                            position++;
                        }
                        if (position < wordCount) {
                            int[] targetWords = nonce.limbs;
                            int carryStep;
                            int[] sourceWords;
                            int target;
                            if (Integer.parseInt("") != 0) {
                                carryStep = 5;
                                sourceWords = null;
                                target = 1;
                            } else {
                                sourceWords = temp.limbs;
                                target = position;
                                carryStep = 3;
                            }
                            int value;
                            int carry;
                            if (carryStep != 0) {
                                value = sourceWords[position];
                                carry = 1;
                            } else {
                                carry = 0;
                                value = 1;
                            }
                            targetWords[target] = value + carry;
                        } else {
                            int nonceLength = nonce.length;
                            if (nonceLength >= 768) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(3, ""));
                            }
                            nonce.limbs[position] = 1;
                            nonceLength++;
                            nonce.length = nonceLength;
                        }
                    } else {
                        // Without a carry, the low limb gains one and the remaining limbs are
                        // copied unchanged; for example, limbs [5, 7] become [6, 7].
                        int[] nonceWords = nonce.limbs;
                        int wordStep;
                        int[] tempWords;
                        int index;
                        if (Integer.parseInt("") != 0) {
                            wordStep = 5;
                            tempWords = null;
                            index = 1;
                        } else {
                            tempWords = temp.limbs;
                            wordStep = 3;
                            index = 0;
                        }
                        nonceWords[index] = (wordStep != 0 ? tempWords[0] : 1) + 1;
                        for (int position = 1; position < temp.length; position++) {
                            int[] targetWords = nonce.limbs;
                            int target;
                            int[] sourceWords;
                            if (Integer.parseInt("") != 0) {
                                target = 1;
                                sourceWords = null;
                            } else {
                                sourceWords = temp.limbs;
                                target = position;
                            }
                            targetWords[target] = sourceWords[position];
                        }
                    }
                }
            } else {
                BigNum.copyFrom(nonce, temp);
            }
            // Computes nonce times the generator with prime or binary arithmetic according to
            // fieldType. r is its x coordinate reduced against the order, and a zero r sends the
            // loop back for a new nonce.
            if (fieldType == 24577) {
                CurveMath.scalarMultiplyPrime(generatorX, generatorY, modulus, coefA, nonce, reductionParam, pointX,
                        product);
            } else {
                if (fieldType != 24578) {
                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(43, ""));
                }
                CurveMath.scalarMultiplyBinary(generatorX, generatorY, coefA, coefB, modulus, nonce, reductionParam,
                        pointX, product);
            }
            BigNum.modMultiply(pointX, order, r);
        } while (BigNum.isZero(r));
        // nonceInverse is the inverse of nonce with respect to the order, using temp as scratch.
        // Then product = private * r, pointX = product + hash, product = pointX * nonceInverse,
        // and s is product reduced against the order. pointX and product serve as scratch because
        // the point is no longer needed.
        BigNum.modInverse(nonce, order, temp, nonceInverse);
        if (Integer.parseInt("") != 0) {
            flag = "";
            step = 8;
        } else {
            BigNum.multiply(privateNum, r, product);
            flag = "";
            step = 7;
        }
        if (step != 0) {
            BigNum.add(product, hashNum, pointX);
            flag = "";
            step = 0;
        } else {
            step += 11;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 4;
        } else {
            BigNum.multiply(pointX, nonceInverse, product);
            step += 2;
        }
        if (step != 0) {
            BigNum.modMultiply(product, order, s);
            flag = "";
            step = 0;
        } else {
            step += 15;
        }
        byte[] rBytes;
        if (Integer.parseInt(flag) != 0) {
            step += 15;
            rBytes = null;
        } else {
            // r and s are each written at orderLength bytes, so the raw output is twice that
            // length, for example 64 bytes for a 256-bit order.
            rBytes = CurveMath.toBytes(r, orderLength);
            step += 6;
        }
        byte[] sBytes;
        if (step != 0) {
            sBytes = CurveMath.toBytes(s, orderLength);
        } else {
            sBytes = rBytes;
            rBytes = null;
        }
        byte[] result;
        // Format 0 places r followed by s in one array. Any other value passes both to
        // ByteUtils.encodeSignature.
        if (signatureFormat == 0) {
            int length = rBytes.length;
            if (Integer.parseInt("") != 0) {
                step = 8;
            } else {
                length += sBytes.length;
                step = 15;
            }
            if (step != 0) {
                result = new byte[length];
                System.arraycopy(rBytes, 0, result, 0, rBytes.length);
            } else {
                result = null;
            }
            System.arraycopy(sBytes, 0, result, rBytes.length, sBytes.length);
        } else {
            result = ByteUtils.encodeSignature(rBytes, sBytes);
        }
        return result;
    }

    /**
     * Checks the supplied key with verify(strict) and then copies all of it into the engine key,
     * private parts included where present. A failed check throws through sneakyThrow and leaves
     * key unchanged.
     */
    public void importKey(EcKeyParams otherPublicKey) {
        try {
            if (!otherPublicKey.verify(strict)) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(21, ""));
            }
            key.copyFrom(otherPublicKey, true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Verifies a signature in which ciphertext carries the signed message or hash and secret
     * carries the signature. Ed keys (type3 or type4) require prehashed and go to verifyEdDsa.
     * Other keys need both arguments, public coordinates, signOnly cleared and a key that passes
     * checkKey. The signature may be DER or raw r and s, and ECDSA verification compares the x
     * coordinate of u1 times the generator plus u2 times the public point, reduced against the
     * order, with r.
     */
    public boolean verify(byte[] ciphertext, byte[] secret) throws CheckedCryptoException {
        if (this.key.isType3Or4()) {
            if (!this.prehashed) {
                throw new CryptoException(ChallengeUtils.unscrambleText(4, ""));
            }
            return verifyEdDsa(ciphertext, secret);
        }
        if (ciphertext == null) {
            throw new CipherArgumentException(ChallengeUtils.unscrambleText(1035, ""));
        }
        if (secret == null) {
            throw new CipherArgumentException(ChallengeUtils.unscrambleText(159, ""));
        }
        EcKeyParams current = this.key;
        if (current.pointA == null || current.pointB == null) {
            throw new CheckedCryptoException(ChallengeUtils.unscrambleText(3, ""));
        }
        if (this.signOnly) {
            derToRaw(secret, current.algorithm);
            throw new CryptoException(702, ChallengeUtils.unscrambleWithKey("", 1755));
        }
        String flag = "";
        EncodedBlock params;
        int step;
        AsymmetricKeyEngine engine;
        if (Integer.parseInt("") != 0) {
            params = null;
            step = 9;
            engine = null;
        } else {
            params = current.getParams();
            engine = this;
            step = 10;
        }
        KeyIvPair keyIvPair;
        if (step != 0) {
            engine.checkKey();
            keyIvPair = new KeyIvPair();
        } else {
            keyIvPair = null;
        }
        // ByteUtils.parseDerKeys fills keyIvPair with r and s when secret is DER encoded.
        // Otherwise the raw split below fills the same two fields.
        boolean isDerKey = ByteUtils.parseDerKeys(secret, keyIvPair);
        if (!isDerKey) {
            // Raw r || s form.
            EcKeyParams owner = this.key;
            int keyLength;
            if (Integer.parseInt("") != 0) {
                flag = "";
                step = 13;
                keyLength = 1;
            } else {
                // Raw split: the first getSize bytes are r and the rest are s. For example, with
                // getSize 32, a 64-byte signature gives r from bytes 0 to 31 and s from 32 to 63.
                // A signature exactly getSize long returns false, and a shorter one throws from
                // System.arraycopy.
                keyLength = owner.getSize();
                keyIvPair.keyBytes = new byte[keyLength];
                flag = "";
                step = 2;
            }
            if (step != 0) {
                System.arraycopy(secret, 0, keyIvPair.keyBytes, 0, keyLength);
                flag = "";
            }
            int totalLength;
            int firstLength;
            if (Integer.parseInt(flag) != 0) {
                totalLength = 1;
                firstLength = 1;
            } else {
                totalLength = secret.length;
                firstLength = keyLength;
            }
            int remaining = totalLength - firstLength;
            if (remaining <= 0) {
                return false;
            }
            System.arraycopy(secret, keyLength, keyIvPair.ivBytes = new byte[remaining], 0, remaining);
        }
        byte[] pending = params.order;
        byte[] orderBytes;
        if (Integer.parseInt("") != 0) {
            flag = "";
            step = 5;
            orderBytes = null;
        } else {
            byte[] modulusValue = params.modulus;
            flag = "";
            step = 3;
            orderBytes = pending;
            pending = modulusValue;
        }
        byte[] modulusBytes;
        if (step != 0) {
            byte[] coefA = params.coefA;
            flag = "";
            step = 0;
            modulusBytes = pending;
            pending = coefA;
        } else {
            step += 4;
            modulusBytes = null;
        }
        byte[] coefABytes;
        if (Integer.parseInt(flag) != 0) {
            step += 4;
            coefABytes = null;
        } else {
            byte[] coefB = params.coefB;
            step += 10;
            flag = "";
            coefABytes = pending;
            pending = coefB;
        }
        byte[] coefBBytes;
        if (step != 0) {
            byte[] generatorX = params.generatorX;
            flag = "";
            step = 0;
            coefBBytes = pending;
            pending = generatorX;
        } else {
            step += 8;
            coefBBytes = null;
        }
        int primeStep = 12;
        byte[] generatorXBytes;
        if (Integer.parseInt(flag) != 0) {
            step += 5;
            generatorXBytes = null;
        } else {
            byte[] generatorY = params.generatorY;
            step += 12;
            flag = "";
            generatorXBytes = pending;
            pending = generatorY;
        }
        // pending now holds the generator y coordinate.
        int binaryStep = 6;
        EcKeyParams owner;
        if (step != 0) {
            owner = this.key;
            flag = "";
            step = 0;
        } else {
            step += 6;
            pending = null;
            owner = null;
        }
        byte[] publicXBytes;
        AsymmetricKeyEngine self;
        if (Integer.parseInt(flag) != 0) {
            step += 13;
            publicXBytes = null;
            self = null;
        } else {
            publicXBytes = owner.pointA;
            step += 13;
            self = this;
            flag = "";
        }
        byte[] publicYBytes;
        if (step != 0) {
            publicYBytes = self.key.pointB;
            flag = "";
        } else {
            publicYBytes = null;
        }
        int reductionParam;
        if (Integer.parseInt(flag) != 0) {
            reductionParam = 1;
        } else {
            reductionParam = params.reductionParam;
        }
        int fieldType = params.fieldType;
        // A null order falls through to the exception at the end of the method. Any other missing
        // or empty parameter or public coordinate returns false instead.
        if (orderBytes != null) {
            if (orderBytes.length != 0 && modulusBytes != null && modulusBytes.length != 0 && coefABytes != null
                    && coefABytes.length != 0 && coefBBytes != null && coefBBytes.length != 0
                    && generatorXBytes != null && generatorXBytes.length != 0 && pending != null
                    && pending.length != 0 && publicXBytes != null && publicXBytes.length != 0
                    && publicYBytes != null && publicYBytes.length != 0) {
                BigNum pointX = new BigNum();
                BigNum hashNum;
                if (Integer.parseInt("") != 0) {
                    hashNum = null;
                } else {
                    BigNum next = new BigNum();
                    hashNum = pointX;
                    pointX = next;
                }
                BigNum pointY = new BigNum();
                int doubleStep = 7;
                BigNum temp;
                if (Integer.parseInt("") != 0) {
                    flag = "";
                    temp = pointY;
                    step = 7;
                    pointY = null;
                } else {
                    temp = new BigNum();
                    flag = "";
                    step = 5;
                }
                BigNum coefA;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    coefA = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 10;
                    coefA = null;
                }
                BigNum coefB;
                if (Integer.parseInt(flag) != 0) {
                    step += 15;
                    coefB = null;
                } else {
                    BigNum next = new BigNum();
                    step += 6;
                    coefB = temp;
                    temp = next;
                    flag = "";
                }
                BigNum order;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    order = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 10;
                    order = null;
                }
                BigNum modulus;
                if (Integer.parseInt(flag) != 0) {
                    step += 5;
                    modulus = null;
                } else {
                    BigNum next = new BigNum();
                    step += 2;
                    modulus = temp;
                    temp = next;
                    flag = "";
                }
                BigNum publicX;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    publicX = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 10;
                    publicX = null;
                }
                BigNum publicY;
                if (Integer.parseInt(flag) != 0) {
                    step += 14;
                    publicY = null;
                } else {
                    BigNum next = new BigNum();
                    step += 12;
                    publicY = temp;
                    temp = next;
                    flag = "";
                }
                BigNum r;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    r = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 14;
                    r = null;
                }
                BigNum s;
                if (Integer.parseInt(flag) != 0) {
                    step += 10;
                    s = null;
                } else {
                    BigNum next = new BigNum();
                    step += 4;
                    s = temp;
                    temp = next;
                    flag = "";
                }
                BigNum sInverse;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    sInverse = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 9;
                    sInverse = null;
                }
                BigNum firstX;
                if (Integer.parseInt(flag) != 0) {
                    step += 12;
                    firstX = null;
                } else {
                    BigNum next = new BigNum();
                    step += 9;
                    firstX = temp;
                    temp = next;
                    flag = "";
                }
                BigNum firstY;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    firstY = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 13;
                    firstY = null;
                }
                BigNum secondX;
                if (Integer.parseInt(flag) != 0) {
                    step += 6;
                    secondX = null;
                } else {
                    BigNum next = new BigNum();
                    step += 4;
                    secondX = temp;
                    temp = next;
                    flag = "";
                }
                BigNum secondY;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    secondY = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 8;
                    secondY = null;
                }
                BigNum u1;
                if (Integer.parseInt(flag) != 0) {
                    step += 8;
                    u1 = null;
                } else {
                    BigNum next = new BigNum();
                    step += 10;
                    u1 = temp;
                    temp = next;
                    flag = "";
                }
                BigNum u2;
                if (step != 0) {
                    BigNum next = new BigNum();
                    flag = "";
                    u2 = temp;
                    temp = next;
                    step = 0;
                } else {
                    step += 15;
                    u2 = null;
                }
                if (Integer.parseInt(flag) != 0) {
                    step += 13;
                    flag = "";
                    temp = null;
                } else {
                    flag = "";
                    BigNum.fromBytesRange(modulusBytes, 0, modulusBytes.length, modulus);
                    step += 3;
                    flag = "";
                }
                if (step != 0) {
                    BigNum.fromBytesRange(orderBytes, 0, orderBytes.length, order);
                    flag = "";
                    step = 0;
                } else {
                    step += 11;
                }
                if (Integer.parseInt(flag) != 0) {
                    step += 15;
                } else {
                    EncodedBlock.prepareBuffer(generatorXBytes, modulus, pointX);
                    step += 9;
                    flag = "";
                }
                if (step != 0) {
                    EncodedBlock.prepareBuffer(pending, modulus, pointY);
                    flag = "";
                    step = 0;
                } else {
                    step += 12;
                }
                if (Integer.parseInt(flag) != 0) {
                    step += 13;
                } else {
                    EncodedBlock.prepareBuffer(coefABytes, modulus, coefA);
                    step += 6;
                    flag = "";
                }
                if (step != 0) {
                    EncodedBlock.prepareBuffer(coefBBytes, modulus, coefB);
                    flag = "";
                    step = 0;
                } else {
                    step += 6;
                }
                int coordLength;
                int roundUp;
                if (Integer.parseInt(flag) != 0) {
                    step += 4;
                    coordLength = 1;
                    roundUp = 0;
                } else {
                    // coordLength is the modulus byte length, (bits + 7) >> 3. Public coordinates
                    // longer than that make the method return false.
                    coordLength = BigNum.bitLength(modulus);
                    step += 7;
                    roundUp = 7;
                }
                if (step != 0) {
                    coordLength = coordLength + roundUp >> 3;
                }
                if (publicXBytes.length <= coordLength && publicYBytes.length <= coordLength) {
                    EncodedBlock.prepareBuffer(publicXBytes, modulus, publicX);
                    if (Integer.parseInt("") != 0) {
                        flag = "";
                        step = 11;
                    } else {
                        EncodedBlock.prepareBuffer(publicYBytes, modulus, publicY);
                        flag = "";
                        step = 15;
                    }
                    if (step != 0) {
                        // hashNum is loaded from ciphertext, r from keyIvPair.keyBytes and s from
                        // keyIvPair.ivBytes.
                        BigNum.fromBytesRange(ciphertext, 0, ciphertext.length, hashNum);
                        flag = "";
                        step = 0;
                    } else {
                        step += 10;
                    }
                    byte[] part;
                    if (Integer.parseInt(flag) != 0) {
                        step += 9;
                        part = null;
                    } else {
                        part = keyIvPair.keyBytes;
                        step += 8;
                        flag = "";
                    }
                    int length;
                    int partOffset;
                    if (step != 0) {
                        length = keyIvPair.keyBytes.length;
                        flag = "";
                        partOffset = 0;
                        step = 0;
                    } else {
                        step += 4;
                        partOffset = 1;
                        length = 1;
                    }
                    if (Integer.parseInt(flag) != 0) {
                        step += 12;
                    } else {
                        BigNum.fromBytesRange(part, partOffset, length, r);
                        part = keyIvPair.ivBytes;
                        step += 15;
                    }
                    byte[] ivRef;
                    int ivOffset;
                    if (step != 0) {
                        ivRef = keyIvPair.ivBytes;
                        ivOffset = 0;
                    } else {
                        ivRef = null;
                        ivOffset = 1;
                    }
                    BigNum.fromBytesRange(part, ivOffset, ivRef.length, s);
                    // Reduction against the order applies only to raw signatures with reduceDigest
                    // set. DER signatures and all other cases truncate the hash by a right shift
                    // of hashBits - orderBits, as signEcdsa does.
                    if (!isDerKey && reduceDigest) {
                        if (BigNum.isGreater(hashNum, order)) {
                            BigNum.modMultiply(hashNum, order, temp);
                            BigNum.copyFrom(hashNum, temp);
                        }
                    } else {
                        int hashBits = ciphertext.length;
                        int orderBits;
                        if (Integer.parseInt("") != 0) {
                            orderBits = 1;
                        } else {
                            hashBits <<= 3;
                            orderBits = BigNum.bitLength(order);
                        }
                        int shift = hashBits - orderBits;
                        if (shift > 0) {
                            BigNum.shiftRight(hashNum, shift);
                        }
                    }
                    // r and s must both be nonzero and not greater than the order for the check to
                    // continue. Otherwise the method returns false.
                    if (!BigNum.isGreater(r, order) && !BigNum.isGreater(s, order) && !BigNum.isZero(r)
                            && !BigNum.isZero(s)) {
                        // u1 = hash * s^-1 and u2 = r * s^-1, each reduced against the order, with
                        // temp as the scratch value.
                        BigNum.modInverse(s, order, temp, sInverse);
                        if (Integer.parseInt("") != 0) {
                            flag = "";
                            step = 5;
                        } else {
                            BigNum.multiply(sInverse, hashNum, temp);
                            step = 6;
                        }
                        if (step != 0) {
                            BigNum.modMultiply(temp, order, u1);
                            flag = "";
                        }
                        if (Integer.parseInt(flag) == 0) {
                            BigNum.multiply(sInverse, r, temp);
                        }
                        BigNum.modMultiply(temp, order, u2);
                        // The first product, u1 times the generator, goes into firstX and firstY,
                        // and the second, u2 times the public point, into secondX and secondY. An
                        // x of length 0 marks the empty point; when one product is empty, the
                        // other is the sum. pointX and pointY, which held the generator, receive
                        // the sum.
                        if (fieldType == 24577) {
                            CurveMath.scalarMultiplyPrime(pointX, pointY, modulus, coefA, u1, reductionParam, firstX,
                                    firstY);
                            if (Integer.parseInt("") == 0) {
                                CurveMath.scalarMultiplyPrime(publicX, publicY, modulus, coefA, u2, reductionParam,
                                        secondX, secondY);
                            }
                            if (firstX.length == 0) {
                                BigNum.copyFrom(pointX, secondX);
                                BigNum.copyFrom(pointY, secondY);
                            } else if (secondX.length == 0) {
                                BigNum.copyFrom(pointX, firstX);
                                BigNum.copyFrom(pointY, firstY);
                            } else {
                                // Point addition over the prime field.
                                BigNum lambda = new BigNum();
                                BigNum work;
                                if (Integer.parseInt("") != 0) {
                                    primeStep = 6;
                                    flag = "";
                                    work = null;
                                } else {
                                    BigNum next = new BigNum();
                                    flag = "";
                                    work = lambda;
                                    lambda = next;
                                }
                                BigNum dx;
                                int stage;
                                if (primeStep != 0) {
                                    BigNum next = new BigNum();
                                    dx = lambda;
                                    lambda = next;
                                    flag = "";
                                    stage = 0;
                                } else {
                                    stage = primeStep + 14;
                                    dx = null;
                                }
                                BigNum dy;
                                if (Integer.parseInt(flag) != 0) {
                                    stage += 9;
                                    dy = null;
                                } else {
                                    BigNum next = new BigNum();
                                    stage += 3;
                                    flag = "";
                                    dy = lambda;
                                    lambda = next;
                                }
                                BigNum spare;
                                if (stage != 0) {
                                    spare = new BigNum();
                                    flag = "";
                                    stage = 0;
                                } else {
                                    stage += 5;
                                    spare = lambda;
                                    lambda = null;
                                }
                                BigNum mulA;
                                BigNum mulB;
                                if (Integer.parseInt(flag) != 0) {
                                    stage += 4;
                                    mulA = null;
                                    mulB = spare;
                                } else {
                                    mulB = new BigNum();
                                    stage += 10;
                                    mulA = spare;
                                    flag = "";
                                }
                                if (stage != 0) {
                                    // Prime addition: dx = x2 - x1 and dy = y2 - y1. Equal x with
                                    // equal y means doubling through doublePrime, and equal x with
                                    // different y gives the empty result.
                                    CurveMath.subtractPrime(secondX, firstX, modulus, dx);
                                    flag = "";
                                } else {
                                    mulB = null;
                                }
                                if (Integer.parseInt(flag) == 0) {
                                    CurveMath.subtractPrime(secondY, firstY, modulus, dy);
                                }
                                if (CurveMath.isZeroModulo(dx, modulus)) {
                                    if (CurveMath.isZeroModulo(dy, modulus)) {
                                        CurveMath.doublePrime(firstX, firstY, modulus, coefA, reductionParam, pointX,
                                                pointY);
                                    } else {
                                        pointX.length = 0;
                                    }
                                } else {
                                    // lambda = dy / dx and x3 = lambda^2 - x1 - x2, with dx reused
                                    // to hold lambda^2. Then y3 = lambda * (x1 - x3) - y1, with dx
                                    // reused for x1 - x3 and work as scratch.
                                    CurveMath.dividePrime(dy, dx, modulus, lambda);
                                    if (Integer.parseInt("") != 0) {
                                        flag = "";
                                        stage = 10;
                                    } else {
                                        CurveMath.multiplyPrime(lambda, lambda, modulus, mulA, mulB, reductionParam,
                                                dx);
                                        stage = 9;
                                    }
                                    if (stage != 0) {
                                        CurveMath.subtractPrime(dx, firstX, modulus, work);
                                        stage = 0;
                                    } else {
                                        stage += 8;
                                    }
                                    if (Integer.parseInt(flag) != 0) {
                                        stage += 6;
                                    } else {
                                        CurveMath.subtractPrime(work, secondX, modulus, pointX);
                                        stage += 14;
                                    }
                                    if (stage != 0) {
                                        CurveMath.subtractPrime(firstX, pointX, modulus, dx);
                                    }
                                    CurveMath.multiplyPrime(lambda, dx, modulus, mulA, mulB, reductionParam, work);
                                    CurveMath.subtractPrime(work, firstY, modulus, pointY);
                                }
                            }
                        } else {
                            if (fieldType != 24578) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 4));
                            }
                            CurveMath.scalarMultiplyBinary(pointX, pointY, coefA, coefB, modulus, u1, reductionParam,
                                    firstX, firstY);
                            if (Integer.parseInt("") == 0) {
                                CurveMath.scalarMultiplyBinary(publicX, publicY, coefA, coefB, modulus, u2,
                                        reductionParam, secondX, secondY);
                            }
                            if (secondX.length == 0) {
                                BigNum.copyFrom(pointX, firstX);
                                BigNum.copyFrom(pointY, firstY);
                            } else if (firstX.length == 0) {
                                BigNum.copyFrom(pointX, secondX);
                                BigNum.copyFrom(pointY, secondY);
                            } else {
                                // Point addition over the binary field.
                                BigNum lambda = new BigNum();
                                int stage;
                                BigNum sumX;
                                if (Integer.parseInt("") != 0) {
                                    flag = "";
                                    stage = 9;
                                    sumX = null;
                                } else {
                                    BigNum next = new BigNum();
                                    sumX = lambda;
                                    lambda = next;
                                    flag = "";
                                    stage = 6;
                                }
                                BigNum sumY;
                                if (stage != 0) {
                                    BigNum next = new BigNum();
                                    flag = "";
                                    sumY = lambda;
                                    lambda = next;
                                } else {
                                    sumY = null;
                                }
                                BigNum mulTemp;
                                if (Integer.parseInt(flag) != 0) {
                                    mulTemp = lambda;
                                    lambda = null;
                                } else {
                                    mulTemp = new BigNum();
                                }
                                // Binary addition: equal x and equal y with a nonzero x doubles
                                // the point, and every other equal-x case gives the empty result.
                                if (CurveMath.compareBinary(firstX, secondX, modulus) == 0) {
                                    if (CurveMath.compareBinary(firstY, secondY, modulus) == 0) {
                                        if (firstX.length != 0 && !CurveMath.isZeroModulo(firstX, modulus)) {
                                            // Point doubling.
                                            BigNum spare = new BigNum();
                                            BigNum slope;
                                            if (Integer.parseInt("") != 0) {
                                                flag = "";
                                                slope = null;
                                            } else {
                                                BigNum next = new BigNum();
                                                flag = "";
                                                doubleStep = 4;
                                                slope = spare;
                                                spare = next;
                                            }
                                            BigNum slopeSquare;
                                            BigNum scratch;
                                            if (doubleStep != 0) {
                                                scratch = new BigNum();
                                                flag = "";
                                                slopeSquare = spare;
                                                stage = 0;
                                            } else {
                                                slopeSquare = null;
                                                scratch = spare;
                                                stage = doubleStep + 8;
                                            }
                                            if (Integer.parseInt(flag) != 0) {
                                                stage += 6;
                                                scratch = null;
                                            } else {
                                                // Doubling: slope = x1 + y1 / x1, x3 = slope^2 +
                                                // slope + a, and y3 = x1^2 + slope * x3 + x3.
                                                // slopeSquare holds the square first and is then
                                                // reused for the product.
                                                CurveMath.divideBinary(firstY, firstX, modulus, slope);
                                                stage += 15;
                                                flag = "";
                                            }
                                            if (stage != 0) {
                                                CurveMath.addBinary(firstX, slope, modulus, slope);
                                                flag = "";
                                                stage = 0;
                                            } else {
                                                stage += 4;
                                            }
                                            if (Integer.parseInt(flag) != 0) {
                                                stage += 12;
                                            } else {
                                                CurveMath.squareBinary(slope, modulus, reductionParam, slopeSquare);
                                                stage += 4;
                                                flag = "";
                                            }
                                            if (stage != 0) {
                                                CurveMath.addBinary(slope, slopeSquare, modulus, pointX);
                                                flag = "";
                                                stage = 0;
                                            } else {
                                                stage += 4;
                                            }
                                            if (Integer.parseInt(flag) != 0) {
                                                stage += 6;
                                            } else {
                                                CurveMath.addBinary(pointX, coefA, modulus, pointX);
                                                stage += 11;
                                            }
                                            if (stage != 0) {
                                                CurveMath.squareBinary(firstX, modulus, reductionParam, pointY);
                                                stage = 0;
                                            } else {
                                                stage += 10;
                                            }
                                            int tail;
                                            if (Integer.parseInt(flag) != 0) {
                                                tail = 9;
                                            } else {
                                                CurveMath.multiplyBinary(slope, pointX, modulus, reductionParam,
                                                        scratch, slopeSquare);
                                                tail = 10;
                                            }
                                            if (stage + tail != 0) {
                                                CurveMath.addBinary(pointY, slopeSquare, modulus, pointY);
                                            }
                                            CurveMath.addBinary(pointY, pointX, modulus, pointY);
                                        } else {
                                            pointX.length = 0;
                                        }
                                    } else {
                                        pointX.length = 0;
                                    }
                                } else {
                                    // General case: lambda = (y1 + y2) / (x1 + x2), x3 = lambda^2
                                    // + lambda + x1 + x2 + a, and y3 = lambda * (x1 + x3) + x3 +
                                    // y1. In a binary field addition also serves as subtraction,
                                    // so addBinary does both.
                                    CurveMath.addBinary(firstX, secondX, modulus, sumX);
                                    if (Integer.parseInt("") != 0) {
                                        flag = "";
                                        binaryStep = 13;
                                    } else {
                                        CurveMath.addBinary(firstY, secondY, modulus, sumY);
                                        flag = "";
                                    }
                                    if (binaryStep != 0) {
                                        CurveMath.divideBinary(sumY, sumX, modulus, lambda);
                                        stage = 0;
                                        flag = "";
                                    } else {
                                        stage = binaryStep + 12;
                                    }
                                    if (Integer.parseInt(flag) != 0) {
                                        stage += 8;
                                    } else {
                                        CurveMath.squareBinary(lambda, modulus, reductionParam, pointX);
                                        stage += 15;
                                        flag = "";
                                    }
                                    if (stage != 0) {
                                        CurveMath.addBinary(pointX, lambda, modulus, pointX);
                                        stage = 0;
                                        flag = "";
                                    } else {
                                        stage += 11;
                                    }
                                    if (Integer.parseInt(flag) != 0) {
                                        stage += 11;
                                    } else {
                                        CurveMath.addBinary(pointX, sumX, modulus, pointX);
                                        stage += 10;
                                    }
                                    if (stage != 0) {
                                        CurveMath.addBinary(pointX, coefA, modulus, pointX);
                                        stage = 0;
                                    } else {
                                        stage += 7;
                                    }
                                    int tail;
                                    if (Integer.parseInt(flag) != 0) {
                                        tail = 5;
                                    } else {
                                        CurveMath.addBinary(firstX, pointX, modulus, sumX);
                                        tail = 10;
                                    }
                                    if (stage + tail != 0) {
                                        CurveMath.multiplyBinary(lambda, sumX, modulus, reductionParam, mulTemp,
                                                pointY);
                                    }
                                    CurveMath.addBinary(pointY, pointX, modulus, pointY);
                                    CurveMath.addBinary(pointY, firstY, modulus, pointY);
                                }
                            }
                        }
                        // An empty sum is rejected. Otherwise its x coordinate reduced against the
                        // order must equal r.
                        if (pointX.length == 0) {
                            return false;
                        }
                        BigNum.modMultiply(pointX, order, temp);
                        return BigNum.isEqual(temp, r);
                    }
                }
                return false;
            }
        }
        throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 75));
    }

    /**
     * Computes the shared secret from the engine key and the peer key and then transforms it
     * according to s. For 12 it is combined through CascadeCipherUtil.cascadeXor with NonceAlt4
     * followed by entropyMixer and the value 48. For 99 it is returned raw, and any other value
     * passes it to deriveKey with NonceAlt4 as prefix, entropyMixer as data and strmGroup as the
     * MAC key.
     */
    public final byte[] deriveSecretDirect(EcKeyParams clientHello, int s, byte[] NonceAlt4, byte[] entropyMixer,
            byte[] strmGroup) throws CheckedCryptoException {
        // For s == 12, both inputs must be non-empty and entropyMixer must be exactly 64 bytes,
        // and these checks run before checkKey and any key work.
        if (s == 12) {
            if (NonceAlt4 == null || entropyMixer == null || entropyMixer.length == 0 || NonceAlt4.length == 0) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(6, ""));
            }
            if (entropyMixer.length != 64) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(3717, ""));
            }
            if (NonceAlt4.length <= 0) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleText(191, ""));
            }
        }
        checkKey();
        if (Integer.parseInt("") == 0) {
            checkPeerKey(clientHello);
        }
        byte[] KM;
        // isType012 keys use secret as the private value and other keys use input, the same choice
        // deriveKdf makes.
        if (key.isType012()) {
            KM = computeSharedSecret(key.secret, clientHello, false);
        } else {
            KM = computeSharedSecret(key.input, clientHello, false);
        }
        if (s == 12) {
            if (NonceAlt4 != null && NonceAlt4.length > 0) {
                int length = entropyMixer.length;
                // entropyMixer is rebuilt as NonceAlt4 followed by its 64 original bytes; a
                // 32-byte nonce gives 96 bytes.
                byte[] nba = new byte[Integer.parseInt("") == 0 ? length + NonceAlt4.length : length];
                System.arraycopy(NonceAlt4, 0, nba, 0, NonceAlt4.length);
                System.arraycopy(entropyMixer, 0, nba, NonceAlt4.length, entropyMixer.length);
                entropyMixer = nba;
            }
            KM = CascadeCipherUtil.cascadeXor(KM, entropyMixer, 48);
        } else if (s != 99) {
            KM = deriveKey(s, NonceAlt4, KM, entropyMixer, strmGroup);
        }
        return KM;
    }

    /**
     * Produces an Ed25519 (64-byte) or Ed448 (114-byte) signature from the private seed in input
     * and the public key in encoded. Both must be present and of equal length, and signOnly, a
     * missing key or a length mismatch throws. Ed25519 has prehash, context and plain modes
     * selected by prehashed and context. Ed448 calls signEd448 in prehash mode and runs the same
     * steps inline otherwise. The nonce comes from the hashed seed and the message, so equal
     * inputs give equal signatures.
     */
    public byte[] signEdDsa(byte[] msg) {
        try {
            if (signOnly) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 81));
            }
            EcKeyParams current = this.key;
            if (current.input != null && current.encoded != null) {
                String flag = "";
                int inputLength;
                AsymmetricKeyEngine engine;
                if (Integer.parseInt("") != 0) {
                    inputLength = 1;
                    engine = null;
                } else {
                    inputLength = current.input.length;
                    engine = this;
                }
                if (inputLength == engine.key.encoded.length) {
                    boolean ed25519 = this.key.isType3();
                    int nameBase = 57;
                    int tailStep = 0;
                    byte[] signed;
                    if (ed25519) {
                        signed = new byte[64];
                        if (this.prehashed) {
                            int length = msg.length;
                            byte[] ctx = this.context;
                            EcKeyParams owner = this.key;
                            byte[] publicKey = owner.encoded;
                            byte[] privateKey = owner.input;
                            // Both key halves must be 32 bytes, and the context at most 255 bytes.
                            // The prehashed message must be exactly 64 bytes, which is checked
                            // after the digest is resolved.
                            if (privateKey.length != 32 || publicKey.length != 32) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 4));
                            }
                            if (ctx.length > 255) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 158));
                            }
                            ChainTables rPoint = new ChainTables();
                            int step;
                            int nameKey;
                            String digestName;
                            if (Integer.parseInt("") != 0) {
                                step = 10;
                                nameKey = 0;
                                rPoint = null;
                                digestName = null;
                            } else {
                                nameKey = 30;
                                step = 8;
                                digestName = "";
                            }
                            if (step != 0) {
                                nameKey += 63;
                                digestName = ChallengeUtils.unscrambleWithKey(digestName, nameKey);
                            }
                            BufferedCipher digest = ByteUtils.lookupKeySpec(digestName);
                            if (length != 64) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 1071));
                            }
                            byte[] messageCopy = new byte[length];
                            System.arraycopy(msg, 0, messageCopy, 0, length);
                            // expanded is the hash of the seed: bytes 0 to 31, once clamped, form
                            // the secret scalar, and bytes 32 to 63 are the nonce prefix.
                            byte[] expanded = digest.digestRange(privateKey, 0, privateKey.length);
                            if (Integer.parseInt("") != 0) {
                                flag = "";
                                expanded = null;
                                step = 9;
                            } else {
                                // Clamping: byte 0 loses its three low bits, and byte 31 keeps
                                // bits 0 to 5 with bit 6 set and bit 7 clear. For example, 0xFF
                                // becomes 0xF8 in byte 0 and 0x7F in byte 31.
                                expanded[0] &= 0xf8;
                                step = 2;
                                flag = "";
                            }
                            if (step != 0) {
                                expanded[31] = (byte) (0x40 | expanded[31] & 0x3f);
                                flag = "";
                                step = 0;
                            } else {
                                step += 11;
                            }
                            int prefixLength;
                            if (Integer.parseInt(flag) != 0) {
                                step += 11;
                                prefixLength = 1;
                            } else {
                                // Nonce hash: domain prefix, context length, context, expanded
                                // bytes 32 to 63, then the message copy. The count returned by
                                // transformInto is replaced by ctx.length.
                                digest.reset();
                                byte[] domain = AsymmetricKeyEngine.ed25519PhDomain;
                                prefixLength = digest.transformInto(domain, 0, domain.length, domain, 0);
                                step += 14;
                                flag = "";
                            }
                            if (step != 0) {
                                prefixLength = ctx.length;
                                flag = "";
                                step = 0;
                            } else {
                                step += 10;
                            }
                            byte[] lengthPrefix;
                            if (Integer.parseInt(flag) != 0) {
                                step += 14;
                                lengthPrefix = null;
                            } else {
                                lengthPrefix = Base64Codec.intToMinBytes(prefixLength);
                                digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                                step += 10;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 6;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 11;
                            } else {
                                digest.transformInto(expanded, 32, 32, expanded, 32);
                                step += 5;
                                flag = "";
                            }
                            byte[] nonceHash;
                            if (step != 0) {
                                nonceHash = digest.transform(messageCopy, 0, messageCopy.length);
                                flag = "";
                                step = 0;
                            } else {
                                step += 14;
                                nonceHash = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 7;
                            } else {
                                // nonceHash is read from digest.output and reduced in place to the
                                // nonce scalar.
                                nonceHash = digest.output;
                                step += 5;
                                flag = "";
                            }
                            if (step != 0) {
                                MathOps.reduceScalar25519(nonceHash);
                                flag = "";
                                step = 0;
                            } else {
                                step += 9;
                                nonceHash = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 12;
                            } else {
                                // The commitment is the nonce times the base point, encoded into
                                // signed[0..32), where the challenge hash reads it back.
                                MathOps.scalarMultBase25519(rPoint, nonceHash);
                                step += 15;
                                flag = "";
                            }
                            if (step != 0) {
                                MathOps.encodePoint25519(signed, rPoint);
                                flag = "";
                                step = 0;
                            } else {
                                step += 9;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 15;
                            } else {
                                // Challenge hash: the same domain prefix, length prefix and
                                // context, then the commitment, the public key and the message
                                // copy. The order must match the prehash branch of verifyEdDsa.
                                digest.reset();
                                byte[] domain = AsymmetricKeyEngine.ed25519PhDomain;
                                digest.transformInto(domain, 0, domain.length, domain, 0);
                                step += 11;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 9;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 5;
                            } else {
                                digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                                step += 7;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.transformInto(signed, 0, 32, signed, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 4;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 15;
                            } else {
                                digest.transformInto(publicKey, 0, 32, publicKey, 0);
                                step += 10;
                            }
                            byte[] challengeHash;
                            if (step != 0) {
                                challengeHash = digest.transform(messageCopy, 0, messageCopy.length);
                            } else {
                                tailStep = step + 6;
                                challengeHash = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                tailStep += 10;
                            } else {
                                challengeHash = digest.output;
                                tailStep += 3;
                            }
                            if (tailStep != 0) {
                                MathOps.reduceScalar25519(challengeHash);
                            } else {
                                challengeHash = null;
                            }
                            // computeS25519 writes the signature scalar at offset 32 of signed,
                            // from the challenge, the clamped scalar in expanded and the nonce.
                            MathOps.computeS25519(signed, 32, challengeHash, expanded, nonceHash);
                        } else {
                            byte[] ctx = this.context;
                            // A non-null, non-empty context selects context mode with
                            // ed25519CtxDomain. The message is hashed as given, at any length.
                            if (ctx != null && ctx.length != 0) {
                                int length = msg.length;
                                EcKeyParams owner = this.key;
                                byte[] publicKey = owner.encoded;
                                byte[] privateKey = owner.input;
                                if (privateKey.length != 32 || publicKey.length != 32) {
                                    throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 5));
                                }
                                if (ctx.length == 0 || ctx.length > 255) {
                                    throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 423));
                                }
                                ChainTables rPoint = new ChainTables();
                                int nameKey;
                                String digestName;
                                int step;
                                if (Integer.parseInt("") != 0) {
                                    nameKey = 256;
                                    flag = "";
                                    rPoint = null;
                                    digestName = null;
                                    step = 4;
                                } else {
                                    flag = "";
                                    nameKey = 493;
                                    step = 3;
                                    digestName = "";
                                }
                                if (step != 0) {
                                    digestName = ChallengeUtils.unscrambleWithKey(digestName, nameKey / 110);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 6;
                                }
                                BufferedCipher digest;
                                if (Integer.parseInt(flag) != 0) {
                                    step += 10;
                                    digest = null;
                                } else {
                                    digest = ByteUtils.lookupKeySpec(digestName);
                                    step += 14;
                                    flag = "";
                                }
                                byte[] expanded;
                                if (step != 0) {
                                    // Here the seed is hashed with digest.digest rather than
                                    // digestRange. The clamping and the use of bytes 32 to 63 are
                                    // the same as in the other modes.
                                    expanded = digest.digest(privateKey);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 15;
                                    expanded = null;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 12;
                                    expanded = null;
                                } else {
                                    expanded[0] &= 0xf8;
                                    step += 12;
                                    flag = "";
                                }
                                if (step != 0) {
                                    expanded[31] = (byte) (0x40 | expanded[31] & 0x3f);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 10;
                                }
                                int prefixLength;
                                if (Integer.parseInt(flag) != 0) {
                                    step += 10;
                                    prefixLength = 1;
                                } else {
                                    digest.reset();
                                    byte[] domain = AsymmetricKeyEngine.ed25519CtxDomain;
                                    // The nonce hash absorbs ed25519CtxDomain, the context-length
                                    // prefix, ctx and the upper seed half, then the message. The
                                    // challenge hash repeats the prefix and context before the
                                    // commitment.
                                    prefixLength = digest.transformInto(domain, 0, domain.length, domain, 0);
                                    step += 14;
                                    flag = "";
                                }
                                if (step != 0) {
                                    prefixLength = ctx.length;
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 13;
                                }
                                byte[] lengthPrefix;
                                if (Integer.parseInt(flag) != 0) {
                                    step += 11;
                                    lengthPrefix = null;
                                } else {
                                    lengthPrefix = Base64Codec.intToMinBytes(prefixLength);
                                    digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                                    step += 13;
                                    flag = "";
                                }
                                if (step != 0) {
                                    digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 9;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 4;
                                } else {
                                    digest.transformInto(expanded, 32, 32, expanded, 32);
                                    step += 7;
                                    flag = "";
                                }
                                byte[] nonceHash;
                                if (step != 0) {
                                    nonceHash = digest.transform(msg, 0, length);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 8;
                                    nonceHash = null;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 10;
                                } else {
                                    nonceHash = ByteUtils.getEncodedKey(digest);
                                    step += 3;
                                    flag = "";
                                }
                                if (step != 0) {
                                    MathOps.reduceScalar25519(nonceHash);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 13;
                                    nonceHash = null;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 4;
                                } else {
                                    MathOps.scalarMultBase25519(rPoint, nonceHash);
                                    step += 14;
                                    flag = "";
                                }
                                if (step != 0) {
                                    MathOps.encodePoint25519(signed, rPoint);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 10;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 4;
                                } else {
                                    digest.reset();
                                    byte[] domain = AsymmetricKeyEngine.ed25519CtxDomain;
                                    digest.transformInto(domain, 0, domain.length, domain, 0);
                                    step += 13;
                                    flag = "";
                                }
                                if (step != 0) {
                                    digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 8;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 9;
                                } else {
                                    digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                                    step += 7;
                                    flag = "";
                                }
                                if (step != 0) {
                                    digest.transformInto(signed, 0, 32, signed, 0);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 9;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 8;
                                } else {
                                    digest.transformInto(publicKey, 0, 32, publicKey, 0);
                                    step += 6;
                                }
                                byte[] challengeHash;
                                if (step != 0) {
                                    challengeHash = digest.transform(msg, 0, length);
                                } else {
                                    tailStep = step + 7;
                                    challengeHash = null;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    tailStep += 4;
                                } else {
                                    challengeHash = ByteUtils.getEncodedKey(digest);
                                    tailStep += 13;
                                }
                                if (tailStep != 0) {
                                    MathOps.reduceScalar25519(challengeHash);
                                } else {
                                    challengeHash = null;
                                }
                                MathOps.computeS25519(signed, 32, challengeHash, expanded, nonceHash);
                            } else {
                                // Plain mode has no domain prefix or context. The nonce hashes
                                // expanded bytes 32 to 63 and the message, and the challenge
                                // hashes the commitment, the public key and the message.
                                int length = msg.length;
                                EcKeyParams owner = this.key;
                                byte[] publicKey = owner.encoded;
                                byte[] privateKey = owner.input;
                                if (privateKey.length != 32 || publicKey.length != 32) {
                                    throw new CheckedCryptoException(ChallengeUtils.unscrambleText(-55, ""));
                                }
                                ChainTables rPoint = new ChainTables();
                                int nameMultiplier;
                                int step;
                                if (Integer.parseInt("") != 0) {
                                    flag = "";
                                    nameBase = 0;
                                    nameMultiplier = 0;
                                    rPoint = null;
                                    step = 9;
                                } else {
                                    step = 13;
                                    nameMultiplier = 13;
                                    flag = "";
                                }
                                String digestName;
                                if (step != 0) {
                                    // The digest name index is nameBase * nameMultiplier, 57 * 13,
                                    // passed to ChallengeUtils.unscrambleText.
                                    digestName = ChallengeUtils.unscrambleText(nameBase * nameMultiplier, "");
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 15;
                                    digestName = null;
                                }
                                BufferedCipher digest;
                                if (Integer.parseInt(flag) != 0) {
                                    step += 9;
                                    digest = null;
                                } else {
                                    digest = ByteUtils.lookupKeySpec(digestName);
                                    step += 13;
                                    flag = "";
                                }
                                byte[] expanded;
                                if (step != 0) {
                                    expanded = digest.digestRange(privateKey, 0, privateKey.length);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 5;
                                    expanded = null;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 13;
                                    expanded = null;
                                } else {
                                    expanded[0] &= 0xf8;
                                    step += 3;
                                    flag = "";
                                }
                                if (step != 0) {
                                    expanded[31] = (byte) (0x40 | expanded[31] & 0x3f);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 14;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 14;
                                } else {
                                    digest.reset();
                                    digest.transformInto(expanded, 32, 32, expanded, 32);
                                    step += 14;
                                    flag = "";
                                }
                                byte[] nonceHash;
                                if (step != 0) {
                                    nonceHash = digest.transform(msg, 0, length);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 11;
                                    nonceHash = null;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 14;
                                } else {
                                    nonceHash = ByteUtils.getEncodedKey(digest);
                                    step += 15;
                                    flag = "";
                                }
                                if (step != 0) {
                                    MathOps.reduceScalar25519(nonceHash);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 15;
                                    nonceHash = null;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 7;
                                } else {
                                    MathOps.scalarMultBase25519(rPoint, nonceHash);
                                    step += 10;
                                    flag = "";
                                }
                                if (step != 0) {
                                    MathOps.encodePoint25519(signed, rPoint);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 15;
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    step += 12;
                                } else {
                                    digest.reset();
                                    digest.transformInto(signed, 0, 32, signed, 0);
                                    step += 11;
                                    flag = "";
                                }
                                if (step != 0) {
                                    digest.transformInto(publicKey, 0, 32, publicKey, 0);
                                    flag = "";
                                    step = 0;
                                } else {
                                    step += 14;
                                }
                                byte[] challengeHash;
                                if (Integer.parseInt(flag) != 0) {
                                    step += 5;
                                    challengeHash = null;
                                } else {
                                    challengeHash = digest.transform(msg, 0, length);
                                    step += 4;
                                }
                                if (step != 0) {
                                    challengeHash = ByteUtils.getEncodedKey(digest);
                                }
                                if (Integer.parseInt(flag) != 0) {
                                    challengeHash = null;
                                } else {
                                    MathOps.reduceScalar25519(challengeHash);
                                }
                                MathOps.computeS25519(signed, 32, challengeHash, expanded, nonceHash);
                            }
                        }
                    } else {
                        // A key that is neither type3 nor type4 throws here before any output is
                        // built.
                        if (!this.key.isType4()) {
                            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 5));
                        }
                        signed = new byte[114];
                        // Prehash mode delegates to signEd448, which checks the key and output
                        // sizes and requires a 64-byte message.
                        if (this.prehashed) {
                            int length = msg.length;
                            Boolean prehash = Boolean.TRUE;
                            byte[] ctx = this.context;
                            EcKeyParams owner = this.key;
                            signEd448(msg, 0, length, prehash, ctx, owner.encoded, owner.input, signed);
                        } else {
                            int length = msg.length;
                            byte[] ctx = this.context;
                            EcKeyParams owner = this.key;
                            byte[] publicKey = owner.encoded;
                            byte[] privateKey = owner.input;
                            // Inline Ed448 requires 57-byte keys and a context of at most 255
                            // bytes.
                            if (privateKey.length != 57 || publicKey.length != 57) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", -56));
                            }
                            if (ctx.length > 255) {
                                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 27));
                            }
                            AffinePoint448 point = new AffinePoint448();
                            KeccakDigest digest;
                            int step;
                            if (Integer.parseInt("") != 0) {
                                flag = "";
                                point = null;
                                digest = null;
                                step = 7;
                            } else {
                                digest = new KeccakDigest();
                                flag = "";
                                step = 4;
                            }
                            if (step != 0) {
                                digest.position = 912;
                                flag = "";
                                step = 0;
                            } else {
                                step += 7;
                                digest = null;
                            }
                            byte[] scalarHash;
                            if (Integer.parseInt(flag) != 0) {
                                step += 10;
                                scalarHash = null;
                            } else {
                                // Seed hash with position 912: bytes 0 to 56 are clamped into the
                                // scalar, and bytes 57 to 113 are absorbed into the nonce hash.
                                scalarHash = digest.digestRange(privateKey, 0, 57);
                                step += 10;
                                flag = "";
                            }
                            if (step != 0) {
                                // Clears the two low bits of byte 0 and then sets the top bit of
                                // byte 55; for example, 0x37 becomes 0x34 and 0x12 becomes 0x92.
                                scalarHash[0] &= 0xfc;
                                flag = "";
                                step = 0;
                            } else {
                                step += 13;
                                scalarHash = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 9;
                            } else {
                                scalarHash[55] |= 0x80;
                                step += 14;
                                flag = "";
                            }
                            int[] scalar;
                            if (step != 0) {
                                scalar = new int[14];
                                flag = "";
                                step = 0;
                            } else {
                                step += 11;
                                scalar = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 13;
                            } else {
                                MathOps.decodeScalar448(scalar, scalarHash);
                                step += 9;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.reset();
                                flag = "";
                                step = 0;
                            } else {
                                step += 12;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 9;
                            } else {
                                digest.position = 912;
                                step += 6;
                                flag = "";
                            }
                            int prefixLength;
                            if (step != 0) {
                                // Nonce hash: ed448Domain, context length, context, the upper half
                                // of the seed hash and the message. The result is reduced to 14
                                // limbs and multiplied by the base point, and the commitment is
                                // encoded into signed[0..57).
                                byte[] domain = AsymmetricKeyEngine.ed448Domain;
                                prefixLength = digest.transformInto(domain, 0, domain.length, domain, 0);
                                step = 0;
                                flag = "";
                            } else {
                                step += 7;
                                prefixLength = 1;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 5;
                            } else {
                                prefixLength = ctx.length;
                                step += 13;
                                flag = "";
                            }
                            byte[] lengthPrefix;
                            if (step != 0) {
                                lengthPrefix = Base64Codec.intToMinBytes(prefixLength);
                                digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                                step = 0;
                                flag = "";
                            } else {
                                step += 4;
                                lengthPrefix = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 6;
                            } else {
                                digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                                step += 5;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.transformInto(scalarHash, 57, 57, scalarHash, 57);
                                flag = "";
                                step = 0;
                            } else {
                                step += 5;
                            }
                            byte[] nonceHash;
                            if (Integer.parseInt(flag) != 0) {
                                step += 14;
                                nonceHash = null;
                            } else {
                                nonceHash = digest.transform(msg, 0, length);
                                step += 15;
                                flag = "";
                            }
                            if (step != 0) {
                                nonceHash = ByteUtils.getEncodedKey(digest);
                                flag = "";
                                step = 0;
                            } else {
                                step += 12;
                            }
                            int[] nonce;
                            if (Integer.parseInt(flag) != 0) {
                                step += 12;
                                nonce = null;
                                nonceHash = null;
                            } else {
                                nonce = new int[14];
                                step += 4;
                                flag = "";
                            }
                            if (step != 0) {
                                MathOps.reduceScalar448(nonce, nonceHash, nonceHash.length);
                                flag = "";
                                step = 0;
                            } else {
                                step += 9;
                                nonce = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 13;
                            } else {
                                MathOps.scalarMultBase448(point, nonce);
                                step += 2;
                                flag = "";
                            }
                            if (step != 0) {
                                MathOps.encodePoint448(signed, point);
                                flag = "";
                                step = 0;
                            } else {
                                step += 13;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 9;
                            } else {
                                // The challenge hash restarts with position 912 and absorbs
                                // ed448Domain, the length prefix, the context, the commitment, the
                                // public key and the message, the sequence the plain Ed448 branch
                                // of verifyEdDsa uses.
                                digest.reset();
                                digest.position = 912;
                                step += 2;
                                flag = "";
                            }
                            if (step != 0) {
                                byte[] domain = AsymmetricKeyEngine.ed448Domain;
                                digest.transformInto(domain, 0, domain.length, domain, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 7;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 12;
                            } else {
                                digest.transformInto(lengthPrefix, 0, lengthPrefix.length, lengthPrefix, 0);
                                step += 13;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.transformInto(ctx, 0, ctx.length, ctx, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 7;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 14;
                            } else {
                                digest.transformInto(signed, 0, 57, signed, 0);
                                step += 10;
                                flag = "";
                            }
                            if (step != 0) {
                                digest.transformInto(publicKey, 0, 57, publicKey, 0);
                                flag = "";
                                step = 0;
                            } else {
                                step += 11;
                            }
                            byte[] challengeHash;
                            if (Integer.parseInt(flag) != 0) {
                                step += 11;
                                challengeHash = null;
                            } else {
                                challengeHash = digest.transform(msg, 0, length);
                                step += 14;
                                flag = "";
                            }
                            if (step != 0) {
                                challengeHash = ByteUtils.getEncodedKey(digest);
                                flag = "";
                                step = 0;
                            } else {
                                step += 9;
                            }
                            int[] challenge;
                            if (Integer.parseInt(flag) != 0) {
                                step += 4;
                                challengeHash = null;
                                challenge = null;
                            } else {
                                challenge = new int[14];
                                step += 4;
                                flag = "";
                            }
                            if (step != 0) {
                                MathOps.reduceScalar448(challenge, challengeHash, challengeHash.length);
                                flag = "";
                                step = 0;
                            } else {
                                step += 13;
                                challenge = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 12;
                            } else {
                                // nonce is overwritten with the signature scalar computed from
                                // nonce, challenge and scalar. It fills signed[57..113), and byte
                                // 113 is then zeroed, as verifyEdDsa requires.
                                MathOps.mulAddScalar448(nonce, 14, challenge, 14, scalar, 14, -1);
                                step += 6;
                            }
                            byte[] encodedS;
                            if (step != 0) {
                                encodedS = new byte[56];
                                step = 0;
                            } else {
                                step += 6;
                                encodedS = null;
                            }
                            if (Integer.parseInt(flag) != 0) {
                                step += 13;
                            } else {
                                MathOps.encodeScalar448(encodedS, nonce, 56);
                                step += 2;
                            }
                            if (step != 0) {
                                System.arraycopy(encodedS, 0, signed, 57, 56);
                            }
                            signed[113] = 0;
                        }
                    }
                    return signed;
                }
            }
            // A missing input or encoded array, or two arrays of different length, end here.
            throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 551));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Layout: 8 header bytes, then x, y and (when byte 3 is even) the private value.
    public void importEncodedKey(byte[] encodedKey) {
        int divisor = 3;
        // The parity of byte 3 selects the layout. Even means x, y and the private value, so the
        // length is split three ways; odd means x and y only, split two ways. A negative odd byte
        // gives remainder -1 and counts as odd, so 0x81 is public-only while 0x80 carries a
        // secret.
        int parity = encodedKey[3] % 2;
        int pointBOffset = 1;
        int hasSecret;
        if (parity == 0) {
            hasSecret = 1;
        } else {
            hasSecret = 0;
        }
        if (hasSecret == 0) {
            divisor = 2;
        }
        int length = encodedKey.length;
        if (Integer.parseInt("") != 0) {
            divisor = 1;
        } else {
            length -= 8;
        }
        // Part size = (length - 8) / divisor, and 32, 48 or 66 bytes select algorithm 0, 1 or 2.
        // For example, 104 bytes split three ways give 32 (algorithm 0), but split two ways give
        // 48 (algorithm 1). Other sizes throw. Bytes left over from an uneven division are
        // ignored, so 105 bytes with a secret also give 32.
        int keyTrimmed = length / divisor;
        if (keyTrimmed == 32) {
            this.key.algorithm = 0;
        } else if (keyTrimmed == 48) {
            this.key.algorithm = 1;
        } else {
            if (keyTrimmed != 66) {
                throw new CryptoException(ChallengeUtils.unscrambleWithKey("", 105));
            }
            this.key.algorithm = 2;
        }
        EcKeyParams current = this.key;
        String flag = "";
        int step;
        if (Integer.parseInt("") != 0) {
            step = 13;
            flag = "";
        } else {
            // x is copied to pointA from offset 8, y to pointB from 8 plus the part size, and the
            // private value to secret after that. Only algorithm and these byte fields of key are
            // written.
            current.pointA = new byte[keyTrimmed];
            step = 14;
            flag = "";
        }
        EcKeyParams owner;
        int pointBLength;
        if (step != 0) {
            owner = this.key;
            step = 0;
            pointBLength = keyTrimmed;
            flag = "";
        } else {
            step += 12;
            pointBLength = 1;
            owner = null;
        }
        int offset;
        if (Integer.parseInt(flag) != 0) {
            step += 15;
            offset = 0;
        } else {
            owner.pointB = new byte[pointBLength];
            step += 2;
            offset = 8;
        }
        if (step != 0) {
            byte[] pointA = this.key.pointA;
            System.arraycopy(encodedKey, offset, pointA, 0, pointA.length);
            flag = "";
        } else {
            offset = 1;
        }
        if (Integer.parseInt(flag) == 0) {
            pointBOffset = offset + keyTrimmed;
        }
        byte[] pointB = this.key.pointB;
        System.arraycopy(encodedKey, pointBOffset, pointB, 0, pointB.length);
        if (hasSecret != 0) {
            EcKeyParams target = this.key;
            if (Integer.parseInt("") == 0) {
                target.secret = new byte[keyTrimmed];
            }
            int secretOffset = pointBOffset + keyTrimmed;
            byte[] secret = this.key.secret;
            System.arraycopy(encodedKey, secretOffset, secret, 0, secret.length);
        }
    }

    /**
     * Signs msg. Ed keys (type3 or type4) need prehashed and go to signEdDsa. Other keys need msg,
     * public coordinates and a secret, must not be signOnly, and go to signEcdsa, which treats msg
     * as the hash. Every exception leaves through sneakyThrow unchanged.
     */
    public byte[] sign(byte[] msg) {
        try {
            if (this.key.isType3Or4()) {
                if (!prehashed) {
                    throw new CryptoException(ChallengeUtils.unscrambleWithKey("", 39));
                }
                return signEdDsa(msg);
            }
            if (msg == null) {
                throw new CipherArgumentException(ChallengeUtils.unscrambleWithKey("", -103));
            }
            EcKeyParams current = this.key;
            if (current.pointA == null || current.pointB == null) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 109));
            }
            if (current.secret == null) {
                throw new CheckedCryptoException(ChallengeUtils.unscrambleWithKey("", 51));
            }
            if (signOnly) {
                throw new CryptoException(702, ChallengeUtils.unscrambleText(315, ""));
            }
            return signEcdsa(msg);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast does nothing
        // at run time and the original exception object propagates. The RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
