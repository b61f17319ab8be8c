package app.codec;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import crypto.BufferedCipher;

/** The crypto library's digests, RC4 key stream and Adler-32 against published test vectors. */
public class CryptoVectorsTest {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String digest(BufferedCipher digest, String text) {
        return hex(digest.digest(text.getBytes(StandardCharsets.US_ASCII)));
    }

    // FIPS 180-4 examples (NIST CSRC): "abc" and the two-block 896-bit message
    @Test
    public void sha512FamilyMatchesFips180Vectors() {
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
                + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f", digest(new LongHashBase(), "abc"));
        assertEquals("8e959b75dae313da8cf4f72814fc143f8f7779c6eb9f7fa17299aeadb6889018"
                + "501d289e4900f7e4331b99dec4b5433ac7d329eeb6dd26545e96e55b874be909",
                digest(new LongHashBase(), "abcdefghbcdefghicdefghijdefghijkefghijklfghijklmghijklmn"
                        + "hijklmnoijklmnopjklmnopqklmnopqrlmnopqrsmnopqrstnopqrstu"));
        assertEquals("cb00753f45a35e8bb5a03d699ac65007272c32ab0eded1631a8b605a43ff5bed"
                + "8086072ba1e7cc2358baeca134c825a7", digest(new Sha384Digest(), "abc"));
        assertEquals("4634270f707b6a54daae7530460842e20e37ed265ceee9a43e8924aa", digest(new LongStateVariant(), "abc"));
        assertEquals("53048e2681941ef99b2e29b76b4c7dabe4c2d0c634fc6d46e0e2f13107e7af23",
                digest(new LongKeyedDigest(), "abc"));
    }

    // RFC 4648 section 10 vectors: Base64 and Base16
    @Test
    public void base64AndHexMatchRfc4648() {
        byte[] foobar = "foobar".getBytes(StandardCharsets.US_ASCII);
        assertEquals("Zm9vYmFy", Base64Codec.encodeBase64String(foobar));
        assertEquals("foob", new String(Base64Codec.decodeBase64String("Zm9vYg=="), StandardCharsets.US_ASCII));
        assertEquals("foobar", new String(Base64Codec.decodeHexString("666F6F626172"), StandardCharsets.US_ASCII));
    }

    // Each byte is two hex digits: a small value keeps its leading zero, a negative one its own low byte
    @Test
    public void bytesToHexStringWritesTwoDigitsPerByte() {
        assertEquals("0F 80 FF", Base64Codec.bytesToHexString(new byte[] {15, (byte) 0x80, -1}));
    }

    // RFC 1320 test suite: MD4("abc")
    @Test
    public void md4MatchesRfc1320() {
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", digest(new DigestEngine(), "abc"));
    }

    // FIPS 180-4 example: SHA-1("abc"), its one padded block through the compression function
    @Test
    public void sha1BlockMatchesFips180Vector() {
        SHA1Digest sha1 = new SHA1Digest();
        System.arraycopy(new byte[] {'a', 'b', 'c', (byte) 0x80}, 0, sha1.buffer, 0, 4);
        sha1.buffer[63] = 24;
        sha1.processBlock();
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", String.format("%08x%08x%08x%08x%08x",
                sha1.state[0], sha1.state[1], sha1.state[2], sha1.state[3], sha1.state[4]));
    }

    @Test
    public void digestStartsOverAfterItsResult() {
        LongHashBase sha512 = new LongHashBase();
        digest(sha512, "something else");
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
                + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f", digest(sha512, "abc"));
    }

    // RC4 key "Key": key stream eb9f7781b734ca72a719 (the classic published example)
    @Test
    public void rc4KeyStream() {
        Rc4Cipher rc4 = new Rc4Cipher();
        rc4.setKey("Key".getBytes(StandardCharsets.US_ASCII));
        byte[] stream = new byte[10];
        rc4.write(stream);
        assertEquals("eb9f7781b734ca72a719", hex(stream));
    }

    // Adler-32 of "Wikipedia" is 0x11E60398
    @Test
    public void adler32() {
        Adler32Checksum adler = new Adler32Checksum();
        byte[] data = "Wikipedia".getBytes(StandardCharsets.US_ASCII);
        adler.write(data, 0, data.length);
        assertEquals("11e60398", hex(adler.getBytes()));
    }

    // 2^31 odd candidates from 2^64 - 59, the largest prime below 2^64: that prime comes first
    @Test
    public void primeSieveOverMoreCandidatesThanAnInt() throws Exception {
        BigInteger start = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.valueOf(59));
        BigInteger two = BigInteger.valueOf(2);
        PrimeSieve sieve = new PrimeSieve(start, start.add(two.shiftLeft(31)).subtract(two), two);
        assertEquals(start, sieve.nextCandidate());
    }

    // attributes equal by namespace and name are one entry of a hash set
    @Test
    public void equalQualifiedAttributesHashAlike() {
        Set<QualifiedAttribute> attributes = new HashSet<>();
        attributes.add(new QualifiedAttribute("id", "urn:a", "a", "1"));
        attributes.add(new QualifiedAttribute("id", "urn:a", "b", "2"));
        assertEquals(1, attributes.size());
    }

    // Pairs with the same name, domain and realm are equal, so a set keeps one of them
    @Test
    public void equalNameValuePairsHashAlike() {
        Set<NameValuePair2> pairs = new HashSet<>();
        pairs.add(new NameValuePair2("id", "1", "", "example.org", "/", false, true));
        pairs.add(new NameValuePair2("id", "2", "", "example.org", "/", false, true));
        assertEquals(1, pairs.size());
    }
}
