/*
 * Sets up a cipher parameter set with a 128-bit nonce, 128-bit block and 256-bit key, and builds
 * one of two Transform types from a key and nonce. initParams draws a 16-byte random nonce and
 * generateParams a 32-byte random key, both sized from these bit fields.
 */
package app.codec;

import security.ByteUtils;

import crypto.CipherParameters;

public class BlockCipherSpec extends CipherParameters {

    {
        // This instance initializer runs before any constructor body, so every instance starts
        // with these values.
        AeadSpec[] allowedRanges = new AeadSpec[]{
            new AeadSpec(128, 256, 8)};
        super.allowedRanges = allowedRanges;

        ranges = new AeadSpec[]{
            new AeadSpec(128, 128, 0)};
        nonceBits = 128;
        blockBits = 128;
        keyBits = 256;
        minBits = 1;
        maxBits = 1;
    }

    @Override
    public Transform createKeySpec(byte[] key, byte[] nonce) {
        // Both factory methods pass the same sizes; only the Transform class differs.
        return new KeyedBlockCipher(key, nonce, this.minBits, this.maxBits, this.blockBits);
    }

    @Override
    public Transform buildKeySpec(byte[] key, byte[] nonce) {
        return new KeyScheduleCipher(key, nonce, this.minBits, this.maxBits, this.blockBits);
    }

    @Override
    public void setKeyBytes(byte[] key) {
        super.setKeyBytes(key);
    }

    @Override
    public void initParams() {
        this.setNonce(ByteUtils.newRandomBytes(this.nonceBits / 8));
    }

    @Override
    public void generateParams() {
        super.setKeyBytes(ByteUtils.newRandomBytes(this.keyBits / 8));
    }

}
