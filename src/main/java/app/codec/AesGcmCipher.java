/*
 * Builds engines that encrypt or decrypt messages through a javax.crypto Cipher and keep an
 * authentication tag apart from the data. The outer instance holds the algorithm and provider
 * choice, the tag and its size in bits, and random nonce and key generation. Its two factory
 * methods check the runtime version, wrap the raw key in a SecretKeySpec and return an inner
 * engine bound to that instance. Each engine builds its Cipher on the first update and drops it
 * after the final step. Encryption splits the tag off the final output and stores it; decryption
 * checks the stored tag's length and feeds it to the final step.
 */
package app.codec;

import java.lang.reflect.Constructor;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import crypto.CheckedCryptoException;
import crypto.CryptoException;
import crypto.KeyedCipherSpec;
import text.MessageCatalog;

/**
 * Every engine made by the factory methods is an inner object of one instance of this class. So
 * all of them read and write that instance's tag and keySize fields, and the last writer wins.
 */
public class AesGcmCipher extends KeyedCipherSpec {
    /**
     * Both factory methods compare this against catalog strings to choose the SecretKeySpec
     * algorithm name. They call equals on it, so a null value fails there.
     */
    public String algorithm;

    /**
     * When null, updateCipher calls the one-argument Cipher.getInstance. Otherwise this names the
     * JCA provider that is passed as the second argument.
     */
    public String provider;

    public AesGcmCipher(String algo, String provider) {
        this.ranges = new AeadSpec[] {
            new AeadSpec(128, 128, 0) };
        this.allowedRanges = new AeadSpec[] {
            new AeadSpec(128, 256, 8) };
        this.keySizes = new AeadSpec[] {
            new AeadSpec(96, 128, 8) };

        // generateParams reads this as a bit count, so 256 / 8 gives a 32-byte key.
        this.blockBits = 256;
        this.mode = 128;
        // Both factory methods pass this to the engines as their ksize argument. Each engine hands
        // it on as the last argument of its superclass constructor.
        this.bitLength = 128;

        this.algorithm = algo;

        this.provider = provider;

        // Every engine constructor and every prepare or setup call invokes this same setKeySize on
        // the outer instance with its own tsize. keySize is later read as a tag size in bits and
        // divided by 8.
        this.setKeySize(96);
    }

    // Rejects a runtime whose major version is 6 or lower.
    public static void checkJavaVersion() {
        // Any failure in the body is rethrown unchanged through sneakyThrow. That includes a
        // property whose leading part is not an integer. Callers such as createEngine therefore
        // see checked exceptions without declaring them.
        try {
            int branch;
            int keyLow;
            String encoded;
            int keyHigh;
            if (Integer.parseInt("") != 0) {
                branch = 15;
                keyLow = 0;
                encoded = null;
                keyHigh = 0;
            } else {
                encoded = "";
                keyLow = -10;
                keyHigh = 31;
                branch = 2;
            }
            // The property name comes from the catalog. In the else branch its key is keyHigh -
            // keyLow, which is 31 - (-10) = 41.
            String vStr = System.getProperty(branch != 0 ?
                    MessageCatalog.unscrambleWithKey(encoded, keyHigh - keyLow) : encoded);
            // A value that starts with the catalog prefix is cut by Base64Codec.substringFrom at
            // index 2 before the leading number is read.
            if (vStr.startsWith(MessageCatalog.unscrambleWithKey("", 125))) {
                vStr = Base64Codec.substringFrom(vStr, 2);
            }

            // The leading number ends at the first '.', else at the first '-', else at the end of
            // the string. For example, "11.0.2" gives "11", "17-ea" gives "17", and "21" stays
            // "21". A '.' is preferred even when a '-' comes before it.
            int i = vStr.indexOf('.');
            int dashIndex = vStr.indexOf('-');
            if (i <= -1) {
                if (dashIndex > -1) {
                    i = dashIndex;
                } else {
                    i = vStr.length();
                }
            }
            // A leading number of 17 passes. A leading number of 6 or lower throws
            // CheckedCryptoException with a catalog message.
            if (Integer.parseInt(vStr.substring(0, i)) <= 6) {
                throw new CheckedCryptoException(MessageCatalog.unscrambleWithKey("",
                        1421));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initParams() {
        // Each call draws 12 fresh bytes from RandomSource2 and hands them to setNonce.
        this.setNonce(RandomSource2.randomBytes(12));
    }

    @Override
    public void generateParams() {
        // With blockBits at 256 this gives 32 bytes of key material.
        int length = this.blockBits / 8;
        // The shared RandomSource2.secureRandom is created only when it is still null, using an
        // algorithm name from the catalog. Later calls, from any instance, reuse it.
        if (RandomSource2.secureRandom == null) {
            int key;
            String encoded;
            if (Integer.parseInt("") != 0) {
                key = 1;
                encoded = null;
            } else {
                key = 9;
                encoded = "";
            }
            RandomSource2.secureRandom =
                RandomSource2.newSecureRandom(MessageCatalog.unscrambleText(key, encoded));
        }
        byte[] b = new byte[length];
        RandomSource2.secureRandom.nextBytes(b);
        // The freshly drawn bytes replace the key material through setKeyBytes.
        setKeyBytes(b);
    }

    @Override
    public MacEngine createEngine(final byte[] k, final byte[] iv, final byte[] aad) {
        // The version check runs each time an engine is built, so an unsupported runtime fails
        // here rather than in the first update.
        checkJavaVersion();
        int flag = Integer.parseInt("");
        String encoded = null;
        int branch;
        String name;
        if (flag != 0) {
            branch = 14;
            name = null;
        } else {
            name = this.algorithm;
            branch = 7;
        }
        int dividend = 256;
        int firstDividend;
        int firstDivisor;
        String firstEncoded;
        // In this branch the first comparison's key is 841 / 217, which integer division makes 3.
        if (branch != 0) {
            firstDividend = 841;
            firstDivisor = 217;
            firstEncoded = "";
        } else {
            firstEncoded = null;
            firstDividend = 256;
            firstDivisor = 256;
        }
        SecretKeySpec skey;
        build: {
            // If algorithm matches the first catalog name, control falls through to the last
            // SecretKeySpec. Otherwise a second comparison, keyed 225 / 41 = 5, decides. Only an
            // algorithm that matches neither name gets the key-name string keyed 39. A match with
            // either name gets the one keyed -24.
            if (!name.equals(MessageCatalog.unscrambleWithKey(firstEncoded, firstDividend / firstDivisor))) {
                String current = this.algorithm;
                int divisor;
                if (Integer.parseInt("") != 0) {
                    divisor = 0;
                } else {
                    dividend = 225;
                    divisor = 41;
                    encoded = "";
                }
                if (!current.equals(MessageCatalog.unscrambleWithKey(encoded, dividend / divisor))) {
                    skey = new SecretKeySpec(k, MessageCatalog.unscrambleWithKey("", 39));
                    break build;
                }
            }
            skey = new SecretKeySpec(k, MessageCatalog.unscrambleWithKey("", -24));
        }

        // The encryptor gets keySize as its tsize and bitLength as its ksize. No tag is passed
        // because encryption produces it.
        return new Encryptor(skey, iv, aad, this.keySize, this.bitLength,
                this.provider);
    }

    @Override
    public MacEngine createEngineWithNonce(final byte[] k,
            final byte[] iv, final byte[] aad, final byte[] tag) {
        // As in createEngine, the runtime is checked before anything else is built.
        checkJavaVersion();
        int flag = Integer.parseInt("");
        String encoded = null;
        int branch;
        String name;
        if (flag != 0) {
            branch = 7;
            name = null;
        } else {
            name = this.algorithm;
            branch = 10;
        }
        int factor = 0;
        int firstDividend;
        int firstDivisor;
        String firstEncoded;
        // In this branch the keys are 796 / 122, which integer division makes 6, and later 37 * 17
        // = 629.
        if (branch != 0) {
            firstDividend = 796;
            firstDivisor = 122;
            firstEncoded = "";
        } else {
            firstDividend = 256;
            firstEncoded = null;
            firstDivisor = 0;
        }
        SecretKeySpec skey;
        build: {
            // This is the same two-step choice as in createEngine. A match with either catalog
            // name selects the key-name string keyed 3; a match with neither selects the one keyed
            // 116.
            if (!name.equals(MessageCatalog.unscrambleWithKey(firstEncoded, firstDividend / firstDivisor))) {
                String current = this.algorithm;
                int otherFactor;
                if (Integer.parseInt("") != 0) {
                    otherFactor = 0;
                } else {
                    factor = 37;
                    otherFactor = 17;
                    encoded = "";
                }
                if (!current.equals(MessageCatalog.unscrambleWithKey(encoded, factor * otherFactor))) {
                    skey = new SecretKeySpec(k, MessageCatalog.unscrambleWithKey("", 116));
                    break build;
                }
            }
            skey = new SecretKeySpec(k, MessageCatalog.unscrambleWithKey("", 3));
        }
        // The decryptor stores the expected tag on this outer instance. That overwrites whatever
        // tag an earlier engine of the same instance left there.
        return new Decryptor(skey, iv, aad, tag, this.keySize, this.bitLength,
                this.provider);
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, leaves unchanged
     * and unwrapped. The RuntimeException return type lets callers write throw sneakyThrow(e),
     * which the compiler treats as ending the path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The expected tag and the tag size live on the outer instance, while the key, iv and aad live
     * on this engine. The Cipher is built on the first update and cleared after decryptAll, so
     * each message starts with a newly initialized Cipher.
     */
    public class Decryptor extends ModeCipher implements MacEngine {
        public byte[] iv = null;

        public byte[] aad = null;

        public SecretKey key = null;

        public String provider;

        public Cipher cipher;

        public Decryptor(SecretKey key, byte[] iv,
                byte[] aad, byte[] tag, int tsize,
                int ksize, String provider) {
            // ksize here is the outer bitLength supplied by createEngineWithNonce.
            super(iv, 16, 16, 1, 1, ksize);

            this.useBuffer = true;
            this.key = key;
            this.iv = iv;
            this.aad = aad;
            // The tag is written to the outer instance, not to this engine. getDigest returns it,
            // and any Encryptor of the same instance sees it too.
            AesGcmCipher.this.tag = tag;
            this.provider = provider;
            AesGcmCipher.this.setKeySize(tsize);
            // Leaving the cipher null makes the first updateCipher call create and initialize it.
            this.cipher = null;
        }

        @Override
        public byte[] transform(final byte[] inputBuffer, int offsetDst,
                int lengthDst) {
            // This is the whole-message path. It returns plaintext only after doFinal has checked
            // the tag.
            return decryptAll(inputBuffer, offsetDst, lengthDst);
        }

        @Override
        public void setKey(byte[] tag) {
            // Despite the method name, this replaces the expected tag, not the secret key.
            // decryptAll checks its length against keySize.
            AesGcmCipher.this.tag = tag;
        }

        @Override
        public int transformInto(final byte[] inbuf, int inOff, int inSize,
                byte[] outbuf, int outOff) {
            // This is the streaming path. It calls update only, so no tag check happens until
            // decryptAll runs doFinal.
            return updateCipher(inbuf, inOff, inSize, outbuf, outOff);
        }

        @Override
        public byte[] getDigest() {
            // This returns the expected tag, as last set by the constructor, setKey or prepare, or
            // by any other engine writing the outer tag.
            return AesGcmCipher.this.tag;
        }

        /**
         * This points the engine at another message: k becomes the iv, tag becomes the expected
         * tag, and tsize becomes the tag size. A cipher that is already built is not reset here,
         * so the new iv and aad take effect only after decryptAll has cleared it.
         */
        @Override
        public void prepare(final byte[] k, final byte[] aad,
                final byte[] tag, int tsize) {
            this.iv = k;
            int step;
            if (Integer.parseInt("") != 0) {
                step = 12;
            } else {
                this.aad = aad;
                step = 7;
            }
            if (step != 0) {
                AesGcmCipher.this.tag = tag;
            }
            AesGcmCipher.this.setKeySize(tsize);
        }

        @Override
        public void cipherBlock() throws CheckedCryptoException {
            // This always throws; single-block processing is not offered by this engine.
            throw new CheckedCryptoException(MessageCatalog.unscrambleText(5, ""));
        }

        // Decrypts the input and appends the plaintext released by doFinal after checking the tag.
        public byte[] decryptAll(final byte[] data, int off, int len) {
            try {
                // The range must lie inside data: offset 4 with length 20 needs at least 24 bytes.
                // Negative values are not screened here.
                if (off + len > data.length) {
                    throw new Exception(MessageCatalog.unscrambleWithKey("", 255));
                }
                KeyedCipherSpec spec = AesGcmCipher.this;
                // An empty expected tag is refused whenever the tag size is nonzero.
                if (spec.tag.length <= 0 && spec.keySize != 0) {
                    throw new CryptoException(MessageCatalog.unscrambleWithKey("", 893));
                }
                String message = "";
                int flag = Integer.parseInt("");
                String stateText = "";
                int step = 5;
                int copyStep = 8;
                String flagText;
                int branch;
                if (flag != 0) {
                    flagText = "";
                    branch = 8;
                } else {
                    message = MessageCatalog.unscrambleWithKey("", 17);
                    branch = 5;
                    flagText = "";
                }
                byte[] output = null;
                Decryptor self;
                if (branch != 0) {
                    self = this;
                    flagText = "";
                } else {
                    message = null;
                    self = null;
                }
                int sizeFlag = Integer.parseInt(flagText);
                int produced = 1;
                int tagBits;
                int bitsPerByte;
                if (sizeFlag != 0) {
                    tagBits = 1;
                    bitsPerByte = 0;
                } else {
                    tagBits = self.outerInstance().keySize;
                    bitsPerByte = 8;
                }
                // The tag size in bits must match the stored tag. For example, a keySize of 128
                // requires a 16-byte tag; any other length throws CryptoException with code 2001.
                if (tagBits / bitsPerByte != AesGcmCipher.this.tag.length) {
                    throw new CryptoException(2001, message);
                }
                byte[] output1 = new byte[len];
                int n;
                if (Integer.parseInt("") != 0) {
                    stateText = "";
                    output1 = null;
                    n = 1;
                } else {
                    // update writes into a buffer of len bytes. n is how many bytes it actually
                    // released, which can be fewer than len.
                    n = updateCipher(data, off, len, output1, 0);
                    step = 11;
                }
                Cipher current;
                if (step != 0) {
                    current = this.cipher;
                    produced = n;
                    stateText = "";
                    step = 0;
                } else {
                    step += 6;
                    current = null;
                }
                byte[] tagBytes;
                if (Integer.parseInt(stateText) != 0) {
                    step += 8;
                    tagBytes = null;
                } else {
                    tagBytes = AesGcmCipher.this.tag;
                    step += 9;
                }
                byte[] tmp;
                Decryptor engine;
                if (step != 0) {
                    // The expected tag is given as doFinal's input, so the Cipher verifies it and
                    // throws on a mismatch instead of returning data. Any bytes that update held
                    // back come out here.
                    tmp = current.doFinal(tagBytes);
                    engine = this;
                } else {
                    tmp = null;
                    engine = null;
                }
                // Clearing the cipher makes the next message build and initialize a new one from
                // this engine's current key, iv and aad.
                engine.cipher = null;

                // When update released nothing, doFinal's result is already the whole plaintext
                // and is returned directly.
                if (produced == 0) {
                    return tmp;
                }

                int length = tmp.length;
                if (Integer.parseInt("") == 0) {
                    // Otherwise the two parts are joined, update's bytes first. For example, 16
                    // bytes from update and 4 from doFinal give a 20-byte result.
                    output = new byte[length + produced];
                    copyStep = 7;
                }
                if (copyStep != 0) {
                    System.arraycopy(output1, 0, output, 0, produced);
                }

                System.arraycopy(tmp, 0, output, produced,
                    tmp.length);
                return output;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        // Lazily creates the cipher; the parameter spec and the AAD call go through reflection.
        public int updateCipher(final byte[] input, int ofs, int length,
                byte[] output, int out) {
            try {
                Class<?> byteArrayType = byte[].class;
                // Only the first call after construction, or after decryptAll, builds the cipher.
                // Later calls go straight to update.
                if (this.cipher == null) {
                    String providerName = this.provider;
                    String flagText = "";
                    // With no provider name, the JCA default provider lookup is used.
                    if (providerName == null) {
                        int key;
                        String encoded;
                        if (Integer.parseInt("") != 0) {
                            key = 1;
                            encoded = null;
                        } else {
                            key = -14;
                            encoded = "";
                        }
                        this.cipher = Cipher.getInstance(MessageCatalog.unscrambleText(key, encoded));
                    } else {
                        int branch;
                        int key;
                        if (Integer.parseInt("") != 0) {
                            branch = 11;
                            key = 1;
                        } else {
                            key = 297;
                            branch = 3;
                        }
                        this.cipher = Cipher.getInstance(branch != 0 ?
                                MessageCatalog.unscrambleText(key, "") : null, this.provider);
                    }
                    int flag = Integer.parseInt("");
                    String spareText = "";
                    String stateText;
                    int step;
                    String className;
                    if (flag != 0) {
                        stateText = "";
                        step = 15;
                        className = null;
                    } else {
                        className = MessageCatalog.unscrambleText(441, "");
                        step = 12;
                        stateText = "";
                    }
                    Class<?> p;
                    if (step != 0) {
                        // The parameter class is loaded by a catalog name. It must have a public
                        // constructor taking (int, byte[]), which receives the outer keySize and
                        // this engine's iv.
                        p = Class.forName(className);
                        stateText = "";
                        step = 0;
                    } else {
                        step += 6;
                        p = null;
                    }
                    Constructor<?> c;
                    if (Integer.parseInt(stateText) != 0) {
                        step += 5;
                        c = null;
                    } else {
                        c = p.getConstructor(int.class, byteArrayType);
                        step += 11;
                        stateText = "";
                    }
                    Object pspec;
                    if (step != 0) {
                        pspec = c.newInstance(AesGcmCipher.this.keySize, iv);
                        stateText = "";
                        step = 0;
                    } else {
                        step += 4;
                        pspec = null;
                    }
                    Cipher target;
                    if (Integer.parseInt(stateText) != 0) {
                        step += 7;
                        pspec = null;
                        target = null;
                    } else {
                        target = this.cipher;
                        step += 5;
                        stateText = "";
                    }
                    SecretKey secretKey;
                    int initStep;
                    int opmode;
                    if (step != 0) {
                        secretKey = this.key;
                        stateText = "";
                        initStep = 0;
                        // 2 is the value of Cipher.DECRYPT_MODE.
                        opmode = 2;
                    } else {
                        initStep = step + 11;
                        opmode = 1;
                        secretKey = null;
                    }
                    if (Integer.parseInt(stateText) != 0) {
                        initStep += 5;
                    } else {
                        // If the reflectively built object does not implement
                        // AlgorithmParameterSpec, this cast fails with ClassCastException.
                        target.init(opmode, secretKey, (AlgorithmParameterSpec) pspec);
                        initStep += 14;
                        stateText = "";
                    }
                    Class<Cipher> cipherClass;
                    int nameBase;
                    if (initStep != 0) {
                        cipherClass = Cipher.class;
                        nameBase = 19;
                        stateText = "";
                        initStep = 0;
                    } else {
                        initStep += 4;
                        nameBase = 0;
                        cipherClass = null;
                    }
                    int nameStep;
                    int nameKey;
                    String nameText;
                    if (Integer.parseInt(stateText) != 0) {
                        nameStep = initStep + 15;
                        nameKey = 1;
                        spareText = stateText;
                        nameText = null;
                    } else {
                        // The method name's key is 19 * 15 = 285.
                        nameKey = nameBase * 15;
                        nameStep = initStep + 3;
                        nameText = "";
                    }
                    String methodName;
                    int paramCount;
                    int arrayStep;
                    if (nameStep != 0) {
                        methodName = MessageCatalog.unscrambleText(nameKey, nameText);
                        paramCount = 1;
                        arrayStep = 0;
                    } else {
                        arrayStep = nameStep + 15;
                        flagText = spareText;
                        paramCount = 0;
                        methodName = null;
                    }
                    int fillStep;
                    Class<?>[] pt;
                    Class<?>[] types;
                    if (Integer.parseInt(flagText) != 0) {
                        fillStep = arrayStep + 12;
                        pt = null;
                        types = null;
                    } else {
                        types = new Class<?>[paramCount];
                        fillStep = arrayStep + 2;
                        pt = types;
                    }
                    if (fillStep != 0) {
                        types[0] = byteArrayType;
                    }
                    // A public Cipher method taking one byte[] is looked up and invoked with aad.
                    // This happens before any data reaches update, so the extra data is bound in
                    // first.
                    cipherClass.getMethod(methodName, pt).invoke(this.cipher,
                        new Object[] { this.aad });
                }
                // update throws if output, starting at index out, cannot hold the bytes it
                // releases.
                return cipher.update(input, ofs, length, output,
                        out);
            } catch (Throwable delegatedThrowable) {
                // Checked exceptions from getInstance, init, class loading, reflection and update
                // all leave unwrapped.
                throw sneakyThrow(delegatedThrowable);
            }
        }

        /**
         * This uses the same erased-cast rethrow as the outer sneakyThrow.
         */
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * This reaches the outer fields through a local reference to an engine.
         */
        private AesGcmCipher outerInstance() {
            return AesGcmCipher.this;
        }
    }

    /**
     * The final output is split into ciphertext and tag. The tag is stored on the outer instance,
     * where getDigest reads it, while the cipher's lifetime follows the same build-on-first-update
     * and clear-after-final rule as the decryptor.
     */
    public class Encryptor extends BlockCipherBase implements MacEngine {
        public byte[] iv = null;

        public byte[] aad = null;

        public SecretKey key = null;

        public String provider;

        public Cipher cipher;

        public Encryptor(SecretKey key, byte[] iv, byte[] aad, int tsize,
                int ksize, String provider) {
            // ksize here is the outer bitLength supplied by createEngine.
            super(iv, 16, 16, 1, 1, ksize);

            this.useBuffer = true;
            this.key = key;
            this.iv = iv;
            this.aad = aad;
            this.provider = provider;
            // This tag size is what encryptAll later uses to find where the ciphertext ends and
            // the tag begins in doFinal's result.
            AesGcmCipher.this.setKeySize(tsize);
            this.cipher = null;
        }

        @Override
        public byte[] transform(final byte[] inbuf,
                int inOff, int inSize) {
            // This returns ciphertext only. The tag stays on the outer instance for getDigest.
            return encryptAll(inbuf, inOff, inSize);
        }

        @Override
        public int transformInto(final byte[] inbuf, int inOff, int inSize,
                byte[] outbuf, int outOff) {
            // This calls update only; no tag exists until encryptAll runs doFinal.
            return this.updateCipher(inbuf, inOff, inSize, outbuf, outOff);
        }

        /**
         * This does nothing, because the secret key is fixed when the engine is built.
         */
        @Override
        public void setKey(byte[] key) {
        }

        @Override
        public byte[] getDigest() {
            // This returns the outer tag, which is the one stored by the last encryptAll or
            // written by another engine of the same instance.
            return AesGcmCipher.this.tag;
        }

        /**
         * As with the decryptor's prepare, a new iv, aad and tsize reach an already built cipher
         * only after encryptAll has cleared it.
         */
        @Override
        public void setup(final byte[] key, final byte[] aad, int tsize) {
            this.iv = key;
            if (Integer.parseInt("") == 0) {
                this.aad = aad;
            }
            AesGcmCipher.this.setKeySize(tsize);
        }

        @Override
        public void encryptBlock() throws CheckedCryptoException {
            // This always throws; single-block processing is not offered by this engine.
            throw new CheckedCryptoException(MessageCatalog.unscrambleWithKey("",
                    2205));
        }

        // doFinal returns the remaining ciphertext followed by the tag; the ciphertext part is moved into the output.
        public byte[] encryptAll(final byte[] inbuf, int inOff, int inSize) {
            try {
                // The range must lie inside inbuf; for example, offset 4 with size 20 needs 24
                // bytes.
                if (inOff + inSize > inbuf.length) {
                    throw new Exception(MessageCatalog.unscrambleWithKey("", 187));
                }

                // The output holds exactly inSize bytes. The tag is kept apart and is not appended
                // to it.
                byte[] output = new byte[inSize];
                String flagText = "";
                int flag = Integer.parseInt("");
                String spareText = "";
                int fallback = 1;
                Encryptor self = null;
                int step;
                int n;
                String stateText;
                if (flag != 0) {
                    step = 9;
                    stateText = "";
                    n = 1;
                    output = null;
                } else {
                    // n is how many ciphertext bytes update released into output.
                    n = updateCipher(inbuf, inOff, inSize, output, 0);
                    stateText = "";
                    step = 14;
                }
                KeyedCipherSpec spec;
                if (step != 0) {
                    spec = AesGcmCipher.this;
                    stateText = "";
                    step = 0;
                } else {
                    step += 4;
                    n = 1;
                    spec = null;
                }
                byte[] tmp;
                if (Integer.parseInt(stateText) != 0) {
                    step += 13;
                    tmp = null;
                } else {
                    // doFinal returns the held-back ciphertext followed by the tag. The whole
                    // array is stored as the tag for now and trimmed below.
                    tmp = cipher.doFinal();
                    step += 15;
                    stateText = "";
                }
                Encryptor engine;
                if (step != 0) {
                    spec.tag = tmp;
                    engine = this;
                    stateText = "";
                    step = 0;
                } else {
                    step += 4;
                    engine = null;
                }
                int resetFlag = Integer.parseInt(stateText);
                int copyStep = 7;
                int lengthStep;
                KeyedCipherSpec tagOwner;
                if (resetFlag != 0) {
                    lengthStep = step + 7;
                    tagOwner = null;
                } else {
                    // The cipher is cleared so the next message is encrypted with a newly
                    // initialized Cipher.
                    engine.cipher = null;
                    tagOwner = AesGcmCipher.this;
                    lengthStep = step + 7;
                    stateText = "";
                }
                int length;
                Encryptor sizer;
                if (lengthStep != 0) {
                    length = tagOwner.tag.length;
                    sizer = this;
                    stateText = "";
                } else {
                    length = 1;
                    sizer = null;
                }
                int bitsPerByte;
                int tagBits;
                if (Integer.parseInt(stateText) != 0) {
                    bitsPerByte = 0;
                    tagBits = 1;
                } else {
                    tagBits = sizer.outerInstance().keySize;
                    bitsPerByte = 8;
                }
                // The leftover ciphertext is the length of doFinal's result minus the tag bytes,
                // and it must equal what update left unwritten. For example, with inSize 20, n 16,
                // a 20-byte doFinal result and keySize 128, both sides are 4, so the check passes.
                int remaining = length - tagBits / bitsPerByte;
                int missing = inSize - n;
                if (remaining != missing) {
                    throw new Exception(MessageCatalog.unscrambleWithKey("", -11));
                }

                // When update released everything, doFinal's result is already just the tag and is
                // left as stored.
                if (n < inSize) {
                    KeyedCipherSpec source = AesGcmCipher.this;
                    String copyText;
                    if (Integer.parseInt("") != 0) {
                        copyText = "";
                    } else {
                        // The first missing bytes of doFinal's result (4 in the example) complete
                        // the ciphertext, starting at index n.
                        System.arraycopy(source.tag, 0, output, n, missing);
                        copyStep = 3;
                        copyText = "";
                    }
                    Encryptor owner;
                    int trimStep;
                    KeyedCipherSpec target;
                    if (copyStep != 0) {
                        target = AesGcmCipher.this;
                        owner = this;
                        trimStep = 0;
                        copyText = "";
                    } else {
                        trimStep = copyStep + 8;
                        target = null;
                        owner = null;
                    }
                    byte[] tagBytes;
                    if (Integer.parseInt(copyText) != 0) {
                        trimStep += 5;
                        spareText = copyText;
                        inSize = 1;
                        tagBytes = null;
                    } else {
                        tagBytes = owner.outerInstance().tag;
                        trimStep += 11;
                    }
                    if (trimStep != 0) {
                        // inSize now equals missing (4 in the example), which is where the tag
                        // starts in doFinal's result.
                        inSize -= n;
                        self = this;
                    } else {
                        flagText = spareText;
                    }
                    // copyRange is given offset 4 and a length of 20 - 4 = 16 in the example. It
                    // replaces the outer tag with the tail of doFinal's result.
                    target.tag = Base64Codec.copyRange(tagBytes, inSize,
                            (Integer.parseInt(flagText) == 0 ? self.outerInstance().tag.length : fallback)
                            - missing);
                }
                return output;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }

        // Lazily creates the cipher; the parameter spec and the AAD call go through reflection.
        public int updateCipher(final byte[] input, int ofs, int length,
                byte[] output, int out) {
            try {
                Class<?> byteArrayType = byte[].class;
                // Only the first call after construction, or after encryptAll, builds the cipher.
                if (this.cipher == null) {
                    String providerName = this.provider;
                    String flagText = "";
                    Class<?>[] pt = null;
                    if (providerName == null) {
                        int key;
                        String encoded;
                        if (Integer.parseInt("") != 0) {
                            key = 1;
                            encoded = null;
                        } else {
                            encoded = "";
                            key = 4;
                        }
                        // With no provider name, the JCA default provider lookup is used.
                        this.cipher = Cipher.getInstance(MessageCatalog.unscrambleText(key, encoded));
                    } else {
                        int key;
                        String encoded;
                        if (Integer.parseInt("") != 0) {
                            key = 1;
                            encoded = null;
                        } else {
                            key = 3;
                            encoded = "";
                        }
                        this.cipher = Cipher.getInstance(MessageCatalog.unscrambleText(key, encoded),
                                this.provider);
                    }
                    int flag = Integer.parseInt("");
                    String spareText = "";
                    String stateText;
                    String className;
                    int step;
                    if (flag != 0) {
                        stateText = "";
                        className = null;
                        step = 12;
                    } else {
                        className = MessageCatalog.unscrambleText(74, "");
                        step = 6;
                        stateText = "";
                    }
                    Class<?> p;
                    if (step != 0) {
                        // The parameter class is loaded by a catalog name. It must offer a public
                        // (int, byte[]) constructor, which receives the outer keySize and this
                        // engine's iv.
                        p = Class.forName(className);
                        stateText = "";
                        step = 0;
                    } else {
                        step += 9;
                        p = null;
                    }
                    Constructor<?> c;
                    if (Integer.parseInt(stateText) != 0) {
                        step += 6;
                        c = null;
                    } else {
                        c = p.getConstructor(int.class, byteArrayType);
                        step += 5;
                        stateText = "";
                    }
                    Object pspec;
                    if (step != 0) {
                        pspec = c.newInstance(AesGcmCipher.this.keySize, this.iv);
                        stateText = "";
                        step = 0;
                    } else {
                        step += 8;
                        pspec = null;
                    }
                    int initStep;
                    Cipher target;
                    if (Integer.parseInt(stateText) != 0) {
                        initStep = step + 4;
                        pspec = null;
                        target = null;
                    } else {
                        target = this.cipher;
                        initStep = step + 4;
                        stateText = "";
                    }
                    SecretKey secretKey;
                    if (initStep != 0) {
                        secretKey = this.key;
                        stateText = "";
                        initStep = 0;
                    } else {
                        initStep += 9;
                        secretKey = null;
                    }
                    if (Integer.parseInt(stateText) != 0) {
                        initStep += 12;
                    } else {
                        // The key, iv and tag size are bound here. Changing them later requires
                        // the cipher to be cleared first.
                        target.init(Cipher.ENCRYPT_MODE, secretKey, (AlgorithmParameterSpec) pspec);
                        initStep += 15;
                        stateText = "";
                    }
                    Class<Cipher> cipherClass;
                    int nameKey;
                    int nameStep;
                    if (initStep != 0) {
                        cipherClass = Cipher.class;
                        nameKey = 120;
                        stateText = "";
                        nameStep = 0;
                    } else {
                        nameStep = initStep + 12;
                        cipherClass = null;
                        nameKey = 0;
                    }
                    String nameText;
                    if (Integer.parseInt(stateText) != 0) {
                        nameStep += 10;
                        nameKey = 1;
                        nameText = null;
                        spareText = stateText;
                    } else {
                        // The method name's key becomes 120 + 82 = 202.
                        nameKey += 82;
                        nameStep += 7;
                        nameText = "";
                    }
                    String methodName;
                    int paramCount;
                    if (nameStep != 0) {
                        methodName = MessageCatalog.unscrambleText(nameKey, nameText);
                        paramCount = 1;
                        nameStep = 0;
                    } else {
                        nameStep += 11;
                        methodName = null;
                        flagText = spareText;
                        paramCount = 0;
                    }
                    if (Integer.parseInt(flagText) != 0) {
                        nameStep += 11;
                    } else {
                        pt = new Class<?>[paramCount];
                        nameStep += 5;
                    }
                    if (nameStep != 0) {
                        pt[0] = byteArrayType;
                    }
                    // A public Cipher method taking one byte[] is invoked with aad before any data
                    // reaches update.
                    cipherClass.getMethod(methodName, pt).invoke(this.cipher,
                        new Object[] { this.aad });
                }
                // update throws if output, starting at index out, is too small for the bytes it
                // releases.
                return cipher.update(input, ofs, length, output,
                        out);
            } catch (Throwable delegatedThrowable) {
                // Checked exceptions from lookup, initialization, reflection and update leave
                // unwrapped.
                throw sneakyThrow(delegatedThrowable);
            }
        }

        /**
         * This uses the same erased-cast rethrow as the outer sneakyThrow.
         */
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * This gives code holding the engine in a local variable access to the outer tag and
         * keySize.
         */
        private AesGcmCipher outerInstance() {
            return AesGcmCipher.this;
        }
    }
}
