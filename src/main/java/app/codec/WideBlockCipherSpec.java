/*
 * Holds settings for a 128-bit-key transform with a 64-bit nonce and a 64-bit tag length, and
 * builds the transform from caller key and IV bytes. initParams and generateParams fill the nonce
 * and key with random bytes. Both factory methods pass mode, padding, tagLength and bitLength;
 * they differ only in which transform class they return.
 */
package app.codec;

import security.ByteUtils;

import crypto.CipherParameters;

public class WideBlockCipherSpec
    extends CipherParameters {

    /**
     * Starts at 0 and is set to 64 in the constructor. Both factory methods pass it on to the
     * transform they build.
     */
    public int tagLength = 0;

    public WideBlockCipherSpec() {
        this.allowedRanges = new AeadSpec[] {
                new AeadSpec(128, 128, 0)
            };

        this.ranges = new AeadSpec[] {
                new AeadSpec(64, 64, 0)
            };

        this.tagLength = 64;

        this.nonceBits = 64;
        this.bitLength = 64;
        this.blockBits = 128;
        this.mode = 1;
        this.padding = 1;
    }

    @Override
    public Transform createKeySpec(
        byte bytes[],
        byte iv[]) {
        return new XteaBlockCipher(
            bytes, iv, this.mode, padding, tagLength, bitLength);
    }

    @Override
    public Transform buildKeySpec(
        byte bytes[],
        byte iv[]) {
        return new BlockCipherCore(
            bytes, iv, this.mode, padding, tagLength, bitLength);
    }

    @Override
    public void initParams() {
        // 64 / 8 gives an 8-byte random nonce.
        byte nonce[] = ByteUtils.newRandomBytes(nonceBits / 8);
        setNonce(nonce);
    }

    @Override
    public void generateParams() {
        // blockBits / 8 = 128 / 8, so the key is 16 random bytes, twice the length used by the
        // 64-bit block settings.
        byte key[] = ByteUtils.newRandomBytes(blockBits / 8);
        this.setKeyBytes(key);
    }
}
