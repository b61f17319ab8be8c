/*
 * Adapts the platform's HMAC-SHA256 to the library's keyed-digest type and passes it to the
 * key-stream generator, with a key and a label plus seed built from hex. The second case passes
 * raw key bytes to the reflective entry point instead. Both results are compared as fixed-width
 * hex, so leading zero bytes still count.
 */
package crypto;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

/** The TLS 1.2 PRF of the connection state against the published SHA-256 and SHA-384 test vectors. */
public class TlsPrfTest {

    /** HMAC-SHA256 from the platform, behind the library's keyed-digest contract. */
    static class PlatformHmac extends KeyedBufferedCipher {
        final Mac mac;

        PlatformHmac() throws Exception {
            mac = Mac.getInstance("HmacSHA256");
        }

        @Override
        public void setIv(byte[] key) {
            try {
                // The key must be set before any update. Mac.doFinal leaves the Mac keyed, so
                // takeOutput can be called once per block with the same key.
                mac.init(new SecretKeySpec(key, "HmacSHA256"));
            } catch (Exception e) {
                // Wrapped unchecked, since this override declares no checked exception.
                throw new CryptoException(e);
            }
        }

        @Override
        public void update(byte[] input, int offset, int length) {
            mac.update(input, offset, length);
        }

        @Override
        public byte[] takeOutput() {
            return mac.doFinal();
        }

        @Override
        public void reset() {
            mac.reset();
        }
    }

    static byte[] hex(String s) {
        // The "01" prefix keeps leading zero bytes from being dropped and puts any sign byte ahead
        // of the data, and the copy keeps only the last length/2 bytes: "00ff" becomes 0x0100ff,
        // bytes {01,00,ff}, giving {00,ff}.
        byte[] b = new BigInteger("01" + s, 16).toByteArray();
        byte[] out = new byte[s.length() / 2];
        System.arraycopy(b, b.length - out.length, out, 0, out.length);
        return out;
    }

    static byte[] labelAndSeed(String seedHex) {
        // The label's bytes come first and the seed's follow, as the PRF takes them concatenated.
        byte[] label = "test label".getBytes(StandardCharsets.US_ASCII);
        byte[] seed = hex(seedHex);
        byte[] all = new byte[label.length + seed.length];
        System.arraycopy(label, 0, all, 0, label.length);
        System.arraycopy(seed, 0, all, label.length, seed.length);
        return all;
    }

    @Test
    public void prfMatchesPublishedVectors() throws Exception {
        PlatformHmac mac = new PlatformHmac();
        mac.setIv(hex("9bbe436ba940f017b17652849a71db35"));
        byte[] sha256 = CascadeCipherUtil.generateKeyStream(mac, labelAndSeed("a0ba9f936cda311827a6f796ffd5198c"), 100);
        // BigInteger(1, …) reads the result unsigned, and %0200x pads it to 100 bytes, so an
        // output that starts with zero bytes still matches.
        assertEquals("e3f229ba727be17b8d122620557cd453c2aab21d07c3d495329b52d4e61edb5a6b301791e90d35c9c9a46b4e14baf9af"
                + "0fa022f7077def17abfd3797c0564bab4fbc91666e9def9b97fce34f796789baa48082d122ee42c5a72e5a5110fff70187"
                + "347b66", String.format("%0200x", new BigInteger(1, sha256)));

        byte[] sha384 = CascadeCipherUtil.reflectiveCipher(hex("b80b733d6ceefcdc71566ea48e5567df"),
                labelAndSeed("cd665cf6a8447dd6ff8b27555edb7465"), 148, 2);
        // 296 hex digits are 148 bytes, the length requested above.
        assertEquals("7b0c18e9ced410ed1804f2cfa34a336a1c14dffb4900bb5fd7942107e81c83cde9ca0faa60be9fe34f82b1233c9146a0"
                + "e534cb400fed2700884f9dc236f80edd8bfa961144c9e8d792eca722a7b32fc3d416d473ebc2c5fd4abfdad05d9184259b"
                + "5bf8cd4d90fa0d31e2dec479e4f1a26066f2eea9a69236a3e52655c9e9aee691c8f3a26854308d5eaa3be85e0990703d73"
                + "e56f", String.format("%0296x", new BigInteger(1, sha384)));
    }
}
