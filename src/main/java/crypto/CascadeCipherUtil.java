package crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TLS 1.0/1.1 pseudo-random function (RFC 2246 section 5): the secret's two halves drive P_MD5 and
 * P_SHA1 over the seed, and their outputs are XORed.
 */
public class CascadeCipherUtil {

    public static byte[] cascadeXor(byte[] secret, byte[] seed, int outputLength) {
        int half = (secret.length + 1) / 2;
        byte[] s1 = new byte[half];
        byte[] s2 = new byte[half];
        System.arraycopy(secret, 0, s1, 0, half);
        System.arraycopy(secret, secret.length - half, s2, 0, half);
        byte[] md5 = expand("HmacMD5", s1, seed, outputLength);
        byte[] sha1 = expand("HmacSHA1", s2, seed, outputLength);
        for (int i = 0; i < outputLength; i++) {
            md5[i] ^= sha1[i];
        }
        return md5;
    }

    /** P_hash: HMAC(secret, A(i) + seed) for A(0) = seed, A(i) = HMAC(secret, A(i-1)). */
    public static byte[] expand(String macName, byte[] secret, byte[] seed, int outputLength) {
        try {
            Mac mac = Mac.getInstance(macName);
            mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, macName));
            byte[] out = new byte[outputLength];
            byte[] a = seed;
            for (int pos = 0; pos < outputLength; ) {
                a = mac.doFinal(a);
                mac.update(a);
                byte[] block = mac.doFinal(seed);
                int n = Math.min(block.length, outputLength - pos);
                System.arraycopy(block, 0, out, pos, n);
                pos += n;
            }
            return out;
        } catch (java.security.GeneralSecurityException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * The TLS 1.2 P_hash (RFC 5246 section 5) with the library's keyed digest, whose key is already set:
     * HMAC(secret, A(i) + seed) for A(0) = seed, A(i) = HMAC(secret, A(i-1)).
     */
    public static byte[] generateKeyStream(KeyedBufferedCipher mac, byte[] seed, int outputLength) {
        byte[] out = new byte[outputLength];
        byte[] a = seed;
        for (int pos = 0; pos < outputLength; ) {
            mac.reset();
            mac.update(a, 0, a.length);
            a = mac.takeOutput().clone();
            mac.reset();
            mac.update(a, 0, a.length);
            mac.update(seed, 0, seed.length);
            byte[] block = mac.takeOutput();
            int n = Math.min(block.length, outputLength - pos);
            System.arraycopy(block, 0, out, pos, n);
            pos += n;
        }
        return out;
    }

    /** The TLS 1.2 PRF through the platform's MACs: mode 2 with SHA-384, otherwise SHA-256 (ConnectionState's PRF indexes 2 and 1). */
    public static byte[] reflectiveCipher(byte[] secret, byte[] seed, int outputLength, int mode) {
        return expand(mode == 2 ? "HmacSHA384" : "HmacSHA256", secret, seed, outputLength);
    }
}
