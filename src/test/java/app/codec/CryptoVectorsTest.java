package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import crypto.BufferedCipher;
import crypto.CipherParameters;
import tls.EcKeyParams;
import tls.StreamCipherEngine;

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

    // A mode in the second of two mode ranges is accepted, though only one key-size range is given
    @Test
    public void setModeChecksEveryModeRange() throws Exception {
        CipherParameters params = new CipherParameters() {
            public void generateParams() {}
            public void initParams() {}
            public Transform createKeySpec(byte[] keyBytes, byte[] nonceBytes) { return null; }
            public Transform buildKeySpec(byte[] keyBytes, byte[] nonceBytes) { return null; }
        };
        params.allowedRanges = new AeadSpec[] {new AeadSpec(128, 256, 64)};
        params.ranges = new AeadSpec[] {new AeadSpec(1, 1, 0), new AeadSpec(32, 128, 32)};
        params.setMode(96);
        assertEquals(96, params.getMode());
    }

    // Strict check of a key on a binary-field curve holding its secret and public point:
    // y^2 + xy = x^3 + x^2 + 1 over GF(2^4) (x^4 + x + 1), generator (8, 2) of order 16, secret 3
    @Test
    public void strictVerifyAcceptsBinaryCurveKeyPair() throws Exception {
        crypto.EncodedBlock curve = new crypto.EncodedBlock(new byte[] {0x13}, new byte[] {1}, new byte[] {1},
                new byte[] {8}, new byte[] {2}, new byte[] {16}, null);
        curve.mode = curve.fieldType = 0x6002;
        crypto.EncodedBlock saved = crypto.EncodedBlock.cache.put(0, curve);
        try {
            EcKeyParams key = new EcKeyParams();
            key.secret = new byte[] {3};
            EcKeyParams.derive(key);
            assertTrue(key.verify(true));
        } finally {
            if (saved != null) crypto.EncodedBlock.cache.put(0, saved);
            else crypto.EncodedBlock.cache.remove(0);
        }
    }

    // Textbook RSA key: p = 61, q = 53, n = 3233, e = 17, d = 2753; 65^e mod n = 2790
    private static StreamCipherEngine rsaEngine(boolean privateExponent, boolean primes) {
        BlockInfo info = new BlockInfo();
        info.modulus = BigInteger.valueOf(3233).toByteArray();
        info.publicExponent = BigInteger.valueOf(17).toByteArray();
        if (privateExponent) info.privateExponent = BigInteger.valueOf(2753).toByteArray();
        if (primes) {
            info.primeP = BigInteger.valueOf(61).toByteArray();
            info.primeQ = BigInteger.valueOf(53).toByteArray();
        }
        StreamCipherEngine engine = new StreamCipherEngine();
        engine.initKey(info);
        return engine;
    }

    // The public operation (encryption, signature check) is m^e mod n, also for a key without its private exponent
    @Test
    public void rsaPublicOperationUsesPublicExponent() throws Exception {
        assertEquals(BigInteger.valueOf(2790), new BigInteger(1, rsaEngine(false, false).rawPrivate(BigInteger.valueOf(65).toByteArray())));
    }

    // The private operation (signing, decryption) is m^d mod n, without the primes and with primes but no CRT exponents
    @Test
    public void rsaPrivateOperationUsesPrivateExponent() throws Exception {
        byte[] message = BigInteger.valueOf(2790).toByteArray();
        assertEquals(BigInteger.valueOf(65), new BigInteger(1, rsaEngine(true, false).rsaCrtModPow(message)));
        assertEquals(BigInteger.valueOf(65), new BigInteger(1, rsaEngine(true, true).rsaCrtModPow(message)));
    }

    // A key loaded after one with primes keeps none of their values: p = 47, q = 71, n = 3337, e = 79, d = 1019; 688^e mod n = 1570
    @Test
    public void rsaNextKeyDropsThePreviousPrimes() throws Exception {
        StreamCipherEngine engine = rsaEngine(true, true);
        BlockInfo info = new BlockInfo();
        info.modulus = BigInteger.valueOf(3337).toByteArray();
        info.publicExponent = BigInteger.valueOf(79).toByteArray();
        info.privateExponent = BigInteger.valueOf(1019).toByteArray();
        engine.initKey(info);
        assertEquals(BigInteger.valueOf(688), new BigInteger(1, engine.rsaCrtModPow(BigInteger.valueOf(1570).toByteArray())));
    }

    // A stream made without the zlib header reads raw deflate data from its first byte
    @Test
    public void zlibStreamWithoutHeaderReadsRawDeflate() throws Exception {
        java.util.zip.Deflater deflater = new java.util.zip.Deflater(java.util.zip.Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput("hello hello hello".getBytes(StandardCharsets.US_ASCII));
        deflater.finish();
        byte[] raw = new byte[64];
        int rawLength = deflater.deflate(raw);
        ZlibInputStream in = new ZlibInputStream(new java.io.ByteArrayInputStream(raw, 0, rawLength), false);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[64];
        for (int n; (n = in.read(buf, 0, buf.length)) > 0; ) {
            out.write(buf, 0, n);
        }
        assertEquals("hello hello hello", new String(out.toByteArray(), StandardCharsets.US_ASCII));
    }
}
